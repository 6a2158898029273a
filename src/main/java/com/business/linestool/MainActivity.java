/*
 * Hosts the bottom-navigation screens and the add-word button. On creation it wires up navigation,
 * watches shared UiState values to finish the activity or reload the account, and starts an
 * account request whose success is cached by InitialAccountObserver. The add button opens
 * NewWordActivity with request 1011, unless the VIP period has expired; in that case a pay dialog
 * leads to VipActivity. A word returned with that request is sent with createTaiBen, and the
 * server's copy is added to the lazily created WordViewModel.
 */
package com.business.linestool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.ActivityKt;
import androidx.navigation.ui.BottomNavigationViewKt;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.business.linestool.config.UiState;
import com.business.linestool.dialog.DialogBuilder;
import com.business.linestool.net.core.ApiResponse;
import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.ui.home.WordBean;
import com.business.linestool.ui.me.VipActivity;
import com.business.linestool.ui.word.NewWordActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MainActivity extends AppCompatActivity {
    /**
     * Holds the WordViewModel initializer, so the model is created only on the first getViewModel
     * call.
     */
    private final Lazy viewModelLazy;
    private final String TAG = "MainActivity";

    private final WordViewModel getViewModel() {
        return (WordViewModel) this.viewModelLazy.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // Reset before the observer below is attached. LiveData hands a new observer the current
        // value, and a true left over from earlier would make this screen finish at once.
        UiState.INSTANCE.getLoading().setValue(false);
        View view = this.findViewById(R.id.nav_view);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.nav_view)");
        BottomNavigationView navView = (BottomNavigationView) view;
        BottomNavigationViewKt.setupWithNavController(navView,
                ActivityKt.findNavController(this, R.id.nav_host_fragment));
        // A null tint list keeps the menu icons' own colours.
        navView.setItemIconTintList(null);
        UiState.INSTANCE.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // Only true closes the activity; false leaves it open.
                if (it) {
                    MainActivity.this.finish();
                }
            }
        });
        View addWordView = this.findViewById(R.id.ivAddWord);
        Intrinsics.checkExpressionValueIsNotNull(addWordView, "findViewById(R.id.ivAddWord)");
        addWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // An expired VIP period blocks word creation and shows the pay dialog instead.
                if (UserDataCacheManager.Companion.getInstance().isVipExpire()) {
                    showPayDialog();
                } else {
                    Intent intent = new Intent(MainActivity.this, NewWordActivity.class);
                    // The same 1011 is matched in onActivityResult to pick up the created word.
                    startActivityForResult(intent, 1011);
                }

            }
        });
        UiState.INSTANCE.getCode().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                // Code 0 starts one account reload. Setting -1 first ensures the same 0 cannot
                // start another reload when the value is delivered again, for example after the
                // activity resumes.
                if (it != null && it == 0) {
                    UiState.INSTANCE.getCode().setValue(-1);
                    // Attaches AccountObserver to the LiveData from getAccount for the life of
                    // this activity.
                    ESRetrofitWrapper.Companion.getInstance().getAccount().observe(MainActivity.this, AccountObserver.INSTANCE);
                }

            }
        });
        // Initial account fetch on creation. Only a code-200 result reaches the user cache.
        ESRetrofitWrapper.Companion.getInstance().getAccount().observe(this, InitialAccountObserver.INSTANCE);
    }

    private final void showPayDialog() {
        DialogBuilder dialog = DialogBuilder.create(this, R.layout.dialog_continue_pay);
        // Both the close icon and the pay button dismiss the dialog, and the pay button also opens
        // VipActivity.
        dialog.setDismissOnClick(R.id.ivClose, true);
        dialog.setDismissOnClick(R.id.tvPayVip, true);
        dialog.setOnClick(R.id.tvPayVip, new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(MainActivity.this, VipActivity.class);
                startActivity(intent);
            }
        });
        dialog.setCancelable(true);
        // Back presses and taps outside the dialog dismiss it as well.
        dialog.setCanceledOnTouchOutside(true);
        dialog.build().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, both keyed by this class's canonical name, so page time
        // covers the resumed period.
        JAnalyticsInterface.onPageStart(this, MainActivity.class.getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JAnalyticsInterface.onPageEnd(this, MainActivity.class.getCanonicalName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1011: a new word created in NewWordActivity
        if (requestCode == 1011 && resultCode == RESULT_OK && data != null) {
            Parcelable extra = data.getParcelableExtra("word_key");
            // A missing extra, or one of another type, becomes null, and the result is then
            // ignored.
            WordBean word = (WordBean) (!(extra instanceof WordBean) ? null : extra);
            if (word != null) {
                ESRetrofitWrapper wrapper = ESRetrofitWrapper.Companion.getInstance();
                String title = word.getTitle();
                // Title and content must both be non-null. A null one throws a
                // NullPointerException before any request is sent.
                if (title == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                String content = word.getContent();
                if (content == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                wrapper.createTaiBen(title, content).observe(this, new Observer<ApiResponse<WordBean>>() {
                    @Override
                    public final void onChanged(ApiResponse<WordBean> it) {
                        // A message is toasted only for a non-200 code with non-empty text. Returned
                        // data is added whatever the code.
                        if (it.getCode() != 200 && !TextUtils.isEmpty(it.getMessage())) {
                            Toast.makeText(MainActivity.this, it.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        Log.d(TAG, "method->createTaiBen " + it);
                        WordBean created = it.getData();
                        if (created != null) {
                            // addWord skips a word already contained in the list, so a returned
                            // copy equal to an existing one is not added twice.
                            getViewModel().addWord(created);
                        }

                    }
                });
            }
        }

    }

    public MainActivity() {
        super();
        // Creates the activity's view model on first access
        final class ViewModelInitializer extends Lambda<WordViewModel> implements Function0<WordViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final WordViewModel invoke() {
                // Scoped to this activity, so the same WordViewModel instance survives
                // configuration changes.
                return new ViewModelProvider(MainActivity.this).get(WordViewModel.class);
            }
        }
        // LazyKt.lazy uses synchronized initialization by default, so the initializer runs at most
        // once.
        this.viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }
}
