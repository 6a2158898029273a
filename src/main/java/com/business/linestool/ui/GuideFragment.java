/*
 * Shows a four-page ViewPager introduction whose texts come from two string arrays, loaded lazily
 * when the first page is built. Page changes keep the indicator row in step, and the left and
 * right bars move one page back or forward. Pressing right on the last page opens LoginActivity
 * and finishes the host activity. Every listener set up in onViewCreated uses the binding stored
 * in onCreateView, so onCreateView must have run first.
 */
package com.business.linestool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.business.linestool.R;
import com.business.linestool.databinding.ActivityGuideBinding;
import com.business.linestool.databinding.GuideBaseBinding;
import com.business.linestool.ui.login.LoginActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 引导页面逻辑处理
 */
public final class GuideFragment extends Fragment {
    private ActivityGuideBinding binding;
    /**
     * Loaded on the first getValue, which calls requireContext, so it must not be read before the
     * fragment is attached. Each array needs at least four entries, because the adapter indexes it
     * by page positions 0 to 3.
     */
    private final Lazy<String[]> firstWords = LazyKt.lazy(new FirstWordsLoader());
    private final Lazy<String[]> secondWords = LazyKt.lazy(new SecondWordsLoader());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityGuideBinding activityGuideBinding = DataBindingUtil.inflate(inflater, R.layout.activity_guide, container, false);
        binding = activityGuideBinding;
        return activityGuideBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.viewPager.setAdapter(new GuideFragment.GuidePagerAdapter());
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            //更新指示器的选中状态
            @Override
            public void onPageSelected(int position) {
                // Selects only the child at position and clears all the others; this needs the
                // indicator row to hold one child per page, or getChildAt returns null for a
                // position past its end.
                int count = GuideFragment.this.binding.lLIndicator.getChildCount();
                for (int j =0 ; j< count ; j++){
                    if(j == position){
                        GuideFragment.this.binding.lLIndicator.getChildAt(position).setSelected(true);
                    }else {
                        GuideFragment.this.binding.lLIndicator.getChildAt(j).setSelected(false);
                    }
                }
            }
        });

        binding.ivLeftBar.setOnClickListener(v -> {
            // The guard keeps the first page from stepping below index 0.
            if(binding.viewPager.getCurrentItem() > 0) {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
            }
        });
        binding.ivRightBar.setOnClickListener(v -> {
            // Index 3 is the last of the four pages from getCount. From any earlier page the tap
            // advances, for example from page 1 to page 2, while on page 3 it leaves the guide.
            if(binding.viewPager.getCurrentItem() < 3){
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem()+1);
            }else {//最后一页点击完成，跳转登录
                Intent intent = new Intent(requireContext(), LoginActivity.class);
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so pressing back on
                // the login screen does not return to the guide.
                requireActivity().finish();
            }
        });

        //默认第一个指示器选中
        binding.lLIndicator.getChildAt(0).setSelected(true);
    }

    private final String[] getFirstWords(){
        return firstWords.getValue();
    }

    private final String[] getSecondWords(){
        return secondWords.getValue();
    }

    /**
     * Each page is a fresh guide_item view that is added to the container and returned as its own
     * key, so isViewFromObject matches pages by identity and destroyItem can remove the key
     * directly.
     */
    public final class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false because the view is added to the container
            // explicitly below, as a PagerAdapter's instantiateItem must do itself.
            GuideBaseBinding guideBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.guide_item,container,false);

            TextView firstWord = guideBinding.firstWord;
            String[] firstWords = getFirstWords();
            firstWord.setText(firstWords[position]);
            TextView secondWord = guideBinding.secondWord;
            String[] secondWords = getSecondWords();
            secondWord.setText(secondWords[position]);

            container.addView(guideBinding.getRoot(),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            return guideBinding.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            container.removeView((View)o);
        }
    }

    /**
     * Kotlin Function0 written by hand to serve as the lazy initialiser; super(0) declares zero
     * arity. SecondWordsLoader below does the same for the second array.
     */
    private final class FirstWordsLoader extends Lambda<String[]> implements Function0<String[]> {
        FirstWordsLoader() {
            super(0);
        }

        @Override
        public final String[] invoke(){
            return GuideFragment.this.requireContext().getResources().
                    getStringArray(R.array.guide_first);
        }
    }
    private final class SecondWordsLoader extends Lambda<String[]> implements Function0<String[]> {
        SecondWordsLoader() {
            super(0);
        }

        @Override
        public final String[] invoke(){
            return GuideFragment.this.requireContext().getResources()
                    .getStringArray(R.array.guide_second);
        }
    }
}
