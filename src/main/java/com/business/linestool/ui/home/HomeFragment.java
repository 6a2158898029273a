/*
 * Shows the scripts held by the activity's WordViewModel and keeps them in step with the server
 * through ESRetrofitWrapper. The list is fetched each time the view is created, and deletes and
 * edits change the view model only after the server answers 200. Tapping a row goes through
 * openCamera, which asks for one missing permission at a time and starts CameraActivity once all
 * three are granted. Editing goes through NewWordActivity with request code 1012, and its result
 * is sent to the server before the list is updated.
 */
package com.business.linestool.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.linestool.R;
import com.business.linestool.WordViewModel;
import com.business.linestool.databinding.BannerBinding;
import com.business.linestool.databinding.ItemHomeWordBinding;
import com.business.linestool.dialog.PermissionDialogFragment;
import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.ui.GuideDetailActivity;
import com.business.linestool.ui.camera.CameraActivity;
import com.business.linestool.ui.word.NewWordActivity;
import com.business.linestool.util.PermissionUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 首页：台本列表。The list is the activity's WordViewModel list; every change posts latestWord,
 * which redraws it.
 */
public final class HomeFragment extends Fragment {
    /**
     * Permissions the camera screen needs, indexed by the request code minus one that
     * PermissionDialogFragment uses for them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Each reason must stay at the same index as its permission in PERMISSIONS.
     */
    private static final String[] REASONS = {"拍摄需要使用相机权限", "保存视频需要使用存储权限", "录制声音需要使用麦克风权限"};

    private BannerBinding binding;
    private WordViewModel viewModel;
    /**
     * The script waiting for the permissions before the camera opens.
     */
    private WordBean pendingWord;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(WordViewModel.class);
        // The adapter keeps the list reference from getWordList, so the view model's changes to
        // that same list are what the redraw shows.
        WordAdapter adapter = new WordAdapter(viewModel.getWordList().getValue());
        binding.rvWord.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvWord.setAdapter(adapter);
        binding.banner.setOnClickListener(v -> startActivity(new Intent(requireContext(), GuideDetailActivity.class)));
        // The observer ignores which word changed and redraws the whole list.
        viewModel.getLatestWord().observe(getViewLifecycleOwner(), word -> adapter.notifyDataSetChanged());
        // Observing with the view's lifecycle owner stops delivery once the view is destroyed, so
        // a late reply never touches a dead binding.
        ESRetrofitWrapper.Companion.getInstance().getTaiBenList().observe(getViewLifecycleOwner(), response -> {
            // On failure the server's message is shown; toast skips it when it is empty.
            if (response.getCode() != 200) {
                toast(response.getMessage());
            }
            viewModel.addWords(response.getData());
        });
    }

    /**
     * Opens the camera with the script once camera, storage and audio are granted. The first
     * missing one is explained first; its dialog asks for it and onRequestPermissionsResult
     * comes back here.
     */
    private void openCamera(WordBean word) {
        // The word is stored first, so that a later permission result can resume with the same
        // script.
        pendingWord = word;
        // For example, if the camera is granted but storage is not, i is 1: the storage reason is
        // shown with request code 2, and the grant calls openCamera again, which then checks
        // audio.
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (!PermissionUtils.isGranted(requireContext(), PERMISSIONS[i])) {
                PermissionDialogFragment.newInstance(REASONS[i], i + 1).show(getChildFragmentManager(), "permission");
                return;
            }
        }
        Intent intent = new Intent(requireContext(), CameraActivity.class);
        // WordBean travels as a Parcelable, the same way it is read back in onActivityResult.
        intent.putExtra("recorder_word_key", word);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and the request code is ignored. A denial leaves
        // pendingWord set, and nothing else happens.
        if (pendingWord != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(pendingWord);
        }
    }

    private void deleteWord(WordBean word) {
        // The row is removed locally only after the server confirms the delete.
        ESRetrofitWrapper.Companion.getInstance().deleteTaiBen(word.getId()).observe(getViewLifecycleOwner(), response -> {
            if (response.getCode() == 200) {
                viewModel.removeWord(word);
            } else {
                toast(response.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1012: a script changed in NewWordActivity
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK && data != null) {
            // The edited word is read from "word_key", the same key used when sending it to
            // NewWordActivity.
            WordBean word = data.getParcelableExtra("word_key");
            // The local update waits for the server's 200, so the list never shows an edit the
            // server refused.
            ESRetrofitWrapper.Companion.getInstance().editTaiBen(word.getId(), word.getTitle(), word.getContent())
                    .observe(getViewLifecycleOwner(), response -> {
                        if (response.getCode() == 200) {
                            viewModel.updateWord(word);
                        } else {
                            toast(response.getMessage());
                        }
                    });
        }
    }

    private void toast(String message) {
        // TextUtils.isEmpty also covers null, so a reply without a message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    private final class WordAdapter extends RecyclerView.Adapter<WordAdapter.Holder> {
        private final List<WordBean> words;
        /**
         * Creation times are shown to the minute, in the device's locale.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        WordAdapter(List<WordBean> words) {
            this.words = words;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.home_word_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            WordBean word = words.get(position);
            holder.item.tvTitle.setText(word.getTitle());
            holder.item.tvContent.setText(word.getContent());
            holder.item.tvTime.setText(format.format(word.getCreateTime()));
            // Holders are recycled, so the listeners are set again on every bind to point at the
            // current word.
            holder.item.getRoot().setOnClickListener(v -> openCamera(word));
            holder.item.tvEdit.setOnClickListener(v -> {
                Intent intent = new Intent(requireContext(), NewWordActivity.class);
                intent.putExtra("word_key", word);
                // Request code 1012 is the one onActivityResult waits for. Because the fragment
                // starts the activity itself, the result comes back to this fragment.
                startActivityForResult(intent, 1012);
            });
            holder.item.tvDelete.setOnClickListener(v -> deleteWord(word));
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        /**
         * Keeps the item binding so that a bind sets text without looking up views again.
         */
        final class Holder extends RecyclerView.ViewHolder {
            final ItemHomeWordBinding item;

            Holder(ItemHomeWordBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }
    }
}
