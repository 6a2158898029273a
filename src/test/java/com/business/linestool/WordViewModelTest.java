/*
 * Drives WordViewModel through adds, updates and removes and checks two things: the titles in
 * getWordList once pending posts are delivered, and every value latestWord delivers, gathered in
 * posted.
 */
package com.business.linestool;

import static org.junit.Assert.assertEquals;

import com.business.linestool.ui.home.WordBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules of the list the home tab shows: entries are told apart by id; latestWord tells of each change. */
@RunWith(RobolectricTestRunner.class)
public class WordViewModelTest {
    @Rule
    public final TestRule fresh = TestSupport.fresh();

    private final WordViewModel model = new WordViewModel();
    private final List<WordBean> posted = new ArrayList<>();

    {
        // observeForever needs no lifecycle owner, so posted records each delivered value from the
        // start; JUnit builds a new instance per test, so each test has its own model and list.
        model.getLatestWord().observeForever(posted::add);
    }

    private static WordBean word(String id, String title) {
        return new WordBean(id, title, "内容", 0L);
    }

    /** The titles in the list, after the posts have been delivered. */
    private List<String> titles() {
        TestSupport.idle();
        List<String> titles = new ArrayList<>();
        for (WordBean word : model.getWordList().getValue()) {
            titles.add(word.getTitle());
        }
        return titles;
    }

    @Test
    public void addsSkipWordsWhoseIdIsAlreadyListed() {
        model.addWord(word("1", "a"));
        model.addWord(word("1", "a2"));
        assertEquals(Arrays.asList("a"), titles());
        assertEquals(Arrays.asList(word("1", "a")), posted);

        model.addWords(Arrays.asList(word("2", "b"), word("1", "a3"), word("3", "c")));
        assertEquals(Arrays.asList("a", "b", "c"), titles());
        assertEquals("b", posted.get(1).getTitle());
        model.addWords(Collections.emptyList());
        model.addWords(null);
        // Called only so that any pending post is delivered before posted is counted.
        titles();
        // posted stays at 2, so the batch b, a3, c posted one value, b, its first new word, and
        // the empty and null batches posted nothing.
        assertEquals(2, posted.size());
    }

    @Test
    public void updateReplacesTheWordWithTheSameIdAndRemoveTakesItOut() {
        model.addWords(Arrays.asList(word("1", "a"), word("2", "b")));
        titles();
        model.updateWord(word("2", "b2"));
        assertEquals(Arrays.asList("a", "b2"), titles());
        assertEquals("b2", posted.get(1).getTitle());
        model.updateWord(word("9", "x"));
        assertEquals(Arrays.asList("a", "b2"), titles());
        // Id 9 is not listed, so nothing changes: posted still holds a from the batch and b2 from
        // the update.
        assertEquals(2, posted.size());

        // The title "any" differs from the stored "a", so removal matches by id alone.
        model.removeWord(word("1", "any"));
        assertEquals(Arrays.asList("b2"), titles());
        assertEquals("1", posted.get(2).getId());
    }
}
