/*
 * Screen for creating or editing one entry with a title and content. onCreate sets up the toolbar.
 * If the starting intent carries a WordBean under "word_key", it switches to the edit title and
 * fills both fields from that bean. Choosing the save menu item checks that both fields are
 * non-empty, builds a new WordBean, returns it to the caller under the same "word_key" and closes
 * the screen. The WordViewModel is held lazily and created through ViewModelProvider on first use.
 */
package com.business.linestool.ui.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.business.linestool.R;
import com.business.linestool.WordViewModel;
import com.business.linestool.databinding.ActivityEditNoteBinding;
import com.business.linestool.ui.home.WordBean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class NewWordActivity extends AppCompatActivity {

    /**
     * Lazy, so the ViewModelProvider lookup runs on first use, after the activity exists, rather
     * than while fields are initialised.
     */
    private final Lazy<WordViewModel> viewModel = LazyKt.lazy(new Function0<WordViewModel>() {
        @Override
        public final WordViewModel invoke() {
            return new ViewModelProvider(NewWordActivity.this).get(WordViewModel.class);
        }
    });

    private ActivityEditNoteBinding binding;

    private WordBean word;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.binding = DataBindingUtil.setContentView(this, R.layout.new_word_activity);
        // The toolbar becomes the action bar so word_menu is inflated into it; its navigation
        // button only closes the screen and sets no result.
        setSupportActionBar(this.binding.toolbar);
        this.binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NewWordActivity.this.finish();
            }
        });
        this.binding.toolbar.setTitle("新建台本");
        this.binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        Intent intent = getIntent();
        if (intent != null) {
            Parcelable parcelableExtra = intent.getParcelableExtra("word_key");
            // A missing or wrongly typed extra is treated as null, which leaves the screen in
            // create mode.
            if (!(parcelableExtra instanceof WordBean)) {
                parcelableExtra = null;
            }
            this.word = (WordBean) parcelableExtra;
            if (this.word != null) {
                this.binding.toolbar.setTitle("修改台本");
                this.binding.etTitle.setText(this.word.getTitle());
                this.binding.etContent.setText(this.word.getContent());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.word_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.word_save) {
            EditText etTitle = this.binding.etTitle;
            Editable titleText = etTitle.getText();
            String title;
            // A null Editable becomes "", which then fails the empty check below.
            if (titleText == null || (title = titleText.toString()) == null) {
                title = "";
            }
            EditText etContent = this.binding.etContent;
            Editable contentText = etContent.getText();
            String content;
            if (contentText == null || (content = contentText.toString()) == null) {
                content = "";
            }
            // Both fields must be non-empty; otherwise a toast is shown, nothing is returned and
            // the screen stays open.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                Toast.makeText(this, "标题或者内容不能为空", Toast.LENGTH_LONG).show();
                return false;
            }
            // Keep the id of an edited entry, otherwise derive a new one from the current time
            WordBean word = this.word;
            String id;
            if (word == null || (id = word.getId()) == null) {
                id = String.valueOf(System.currentTimeMillis());
            }
            // The time is read again here, so for a new entry the stored timestamp can differ
            // slightly from the id taken a moment earlier.
            WordBean bean = new WordBean(id, title, content, System.currentTimeMillis());
            Intent intent = new Intent();
            intent.putExtra("word_key", bean);
            // The caller reads the bean back from the result intent under "word_key", the same key
            // used to pass an entry in.
            setResult(RESULT_OK, intent);
            finish();
        }
        // Other items, and the save item after finish(), fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
