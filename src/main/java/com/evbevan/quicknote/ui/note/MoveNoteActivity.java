package com.evbevan.quicknote.ui.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.TitleActivity;

import java.util.List;

import org.eclipse.szqd.shanji.core.Category;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.GlobalState;
import unnamed.MoveNoteAdapter;
import unnamed.SyncFactory;

/**
 * Lists the account's categories; the one of extra "cid" is marked. A tap on another category
 * either moves the note of extra "nid" there at once (list row), or returns the category as long
 * extra "data" with RESULT_OK (note detail, request 51; message import, request 111).
 */
public class MoveNoteActivity extends TitleActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private MoveNoteAdapter adapter;
    private List<Category> categories;
    private Long categoryId;
    private Long noteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_move);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.note_move_list);
        getBackButton().setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        categoryId = (Long) intent.getSerializableExtra("cid");
        noteId = (Long) intent.getSerializableExtra("nid");
        categories = AppComponents.getInstance(getApplicationContext()).getCategoryDao()
                .findByAccount(AccountUtils.getAid(getApplicationContext()));
        adapter = new MoveNoteAdapter(this, categories);
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equals(categoryId)) {
                adapter.selectedIndex = i;
            }
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Long target = categories.get(position).getId();
        if (target.equals(categoryId)) {
            finish();
            return;
        }
        if (noteId != null) {
            AppComponents components = AppComponents.getInstance(getApplicationContext());
            components.getNoteDao().moveToCategory(noteId, target, categoryId);
            Long aid = AccountUtils.getAid(getApplicationContext());
            if (aid != null && aid.longValue() > 1L && components.getCategoryDao().isSyncEnabled(target)) {
                SyncFactory.createSync(getApplicationContext(), 14, noteId);
            }
            // The note has left the open category: the list drops it as on a delete.
            GlobalState.getInstance().getListenerHub().publish(3, noteId);
        } else {
            Intent data = new Intent();
            data.putExtra("data", target.longValue());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
