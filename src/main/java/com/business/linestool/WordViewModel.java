/*
 * Keeps the in-memory word list in one LiveData and announces each changed word through a second
 * one. The list object is changed in place and never set again, so observers of getWordList are
 * not notified by adding, removing or updating. Changes are signalled only through getLatestWord,
 * which uses postValue and so reaches observers later, on the main thread.
 */
package com.business.linestool;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.business.linestool.ui.home.WordBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WordViewModel extends ViewModel {
    private final MutableLiveData<List<WordBean>> _wordList;
    private final MutableLiveData<WordBean> _latestWord;

    public final MutableLiveData<List<WordBean>> getWordList() {
        return this._wordList;
    }

    public final MutableLiveData<WordBean> getLatestWord() {
        return this._latestWord;
    }

    /**
     * Adds the word only when no equal word is already in the list. A duplicate leaves both the
     * list and the latest word untouched.
     */
    public final void addWord(WordBean wordBean) {
        Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
        List<WordBean> words = this._wordList.getValue();
        if (words != null && !words.contains(wordBean)) {
            words = this._wordList.getValue();
            if (words != null) {
                words.add(wordBean);
            }

            this._latestWord.postValue(wordBean);
        }

    }

    /**
     * Skips duplicates one by one, but then posts the first given word even if it was already
     * present. Example: with [A] held, addWords([A, B]) adds only B and posts A. A null or empty
     * list does nothing.
     */
    public final void addWords(List<WordBean> wordList) {
        if (wordList != null && !wordList.isEmpty()) {
            for (WordBean wordBean : wordList) {
                List<WordBean> words = this._wordList.getValue();
                if (words != null && !words.contains(wordBean)) {
                    words = this._wordList.getValue();
                    if (words != null) {
                        words.add(wordBean);
                    }
                }
            }
            this._latestWord.postValue(wordList.get(0));
        }
    }

    /**
     * Posts the word even when nothing equal to it was in the list to remove.
     */
    public final void removeWord(WordBean wordBean) {
        Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
        List<WordBean> words = this._wordList.getValue();
        if (words != null) {
            words.remove(wordBean);
        }

        this._latestWord.postValue(wordBean);
    }

    /**
     * Finds the first item whose id matches, using null-safe equality, so two null ids also match.
     * It replaces that item and posts the new word; with no match nothing is posted.
     */
    public final void updateWord(WordBean wordBean) {
        Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
        List<WordBean> words = this._wordList.getValue();
        if (words != null) {
            Iterator<WordBean> iterator = words.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                WordBean item = iterator.next();
                if (Intrinsics.areEqual(item.getId(), wordBean.getId())) {
                    // Calling set while iterating is allowed because it does not change the list's
                    // size, and the method returns straight after.
                    words.set(index, wordBean);
                    this._latestWord.postValue(wordBean);
                    return;
                }

                ++index;
            }
        }

    }

    /**
     * Starts with an empty list, so getWordList().getValue() is non-null from the start. The
     * latest word starts unset.
     */
    public WordViewModel() {
        ArrayList<WordBean> words = new ArrayList<>();
        this._wordList = new MutableLiveData<>(words);
        this._latestWord = new MutableLiveData<>();
    }
}
