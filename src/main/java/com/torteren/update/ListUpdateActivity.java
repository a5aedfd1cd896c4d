/*
 * Shows the package names passed in the "PkListUpdate" extra as a plain list. Tapping a row opens
 * AppActivity for that package under the "Update List" title. Leaving by the back button or by
 * system back starts MainActivity with a slide-out transition.
 */
package com.torteren.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The packages the last update scan found an update for, from the "PkListUpdate" extra.
 */
public class ListUpdateActivity extends Activity {

    ImageButton ib_back;
    ListView listUpdate;

    ArrayList<String> updateListPK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_update);

        // The list is read once from the starting intent, and the adapter and the click handler
        // share it, so a row's position is also its index here.
        updateListPK = getIntent().getStringArrayListExtra("PkListUpdate");

        listUpdate = findViewById(R.id.list_update);
        listUpdate.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, updateListPK));
        listUpdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detail = new Intent(ListUpdateActivity.this, AppActivity.class);
                detail.putExtra("DetailAPK", updateListPK.get(position));
                detail.putExtra("listTitle", "Update List");
                startActivity(detail);
            }
        });

        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() already finishes this page, so MainActivity is started explicitly,
        // and the right-slide animation replaces the default transition.
        Intent back = new Intent(ListUpdateActivity.this, MainActivity.class);
        startActivity(back);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
