/*
 * Shows one of three phone-number whitelists in a list and opens WhitelistDialogActivity to add,
 * edit or delete an entry. The ActionPattern intent extra picks the title text and the table
 * GetWhitelistDataSQL reads. It is also passed on to the dialog, which returns it so
 * onActivityResult reloads the same table. history_list is shared state: the query method clears
 * and refills it, and the SimpleAdapter renders it. After a dialog returns, the list is rebuilt
 * and scrolled back to where it was.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WhitelistActivity extends Activity {

    /**
     * Request code for every dialog launch; onActivityResult handles only results carrying it.
     */
    private static final int SUBACTIVITY = 1;
    SimpleAdapter adapterWihteList;
    private DatabaseHelper mDBHelper;
    /**
     * Each row map is keyed Whitelist_displayname, Whitelist_displayPhoneNumber and UniqueID with
     * String values. The adapter holds this same list object, so GetWhitelistDataSQL refills it in
     * place instead of replacing it.
     */
    ArrayList<Map<String, Object>> history_list = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);

        PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        // Expected values are "1", "2" or "3". equals is called on it directly, so the launching
        // intent must carry this extra.
        String ActionPattern = getIntent().getStringExtra("ActionPattern");
        Log.v("message", getString(R.string
                .Whitelist_str_WhitelistTitlemessage));
        // Only "2" and "3" change the title; for "1" the layout's own text stays.
        if (ActionPattern.equals("2")) {
            TextView tv1 = (TextView) findViewById(R.id
                    .WhitelistTitlemessage);
            tv1.setText(getString(R.string.Whitelist_str_WhitelistTitlemessage));
        } else if (ActionPattern.equals("3")) {
            TextView tv1 = (TextView) findViewById(R.id
                    .WhitelistTitlemessage);
            tv1.setText(getString(R.string.Whitelist_str_WhitelistTitlemessageSendDialog));
        }

        ListView items = (ListView) findViewById(R.id.listView_whitelist);
        // Rows are loaded before the adapter is built, so the first render already shows them.
        GetWhitelistDataSQL(ActionPattern);

        // SimpleAdapter pairs keys with view ids by position and binds only as many keys as there
        // are ids. UniqueID is therefore not displayed, but it stays in each row map for the click
        // handler.
        adapterWihteList = new SimpleAdapter(
                this,
                history_list,
                R.layout.item_whitelist_actibity,
                new String[]{"Whitelist_displayname", "Whitelist_displayPhoneNumber", "UniqueID"},
                new int[]{R.id.Whitelist_displayname, R.id.Whitelist_displayPhoneNumber}
        );
        items.setAdapter(adapterWihteList);

        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row maps hold cursor strings, so reading them as String values works despite
                // the Object-typed list.
                Map<String, String> item = (HashMap<String, String>) parent
                        .getItemAtPosition(position);

                Intent intent = new Intent(WhitelistActivity.this
                        .getApplicationContext(), WhitelistDialogActivity.class);
                // With CLEAR_TOP, if a WhitelistDialogActivity is already in the task, the
                // activities above it are closed and this intent goes to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Whitelist_select_displayname", item.get
                        ("Whitelist_displayname"));
                intent.putExtra("Whitelist_select_displayPhoneNumber", item
                        .get("Whitelist_displayPhoneNumber"));
                intent.putExtra("Whitelist_select_UniqueID", item.get
                        ("UniqueID"));
                // "upd" makes the dialog prefill both fields and show the edit and delete buttons
                // instead of add.
                intent.putExtra("ActionStatus", "upd");
                intent.putExtra("ActionPattern", ActionPattern);
                WhitelistActivity.this.startActivityForResult(intent, SUBACTIVITY);
            }
        });

        // The floating button and the plain Button below start the identical add intent.
        FloatingActionButton ButtonWiteListAdd = (FloatingActionButton) findViewById(R.id.FabWiteListAdd);
        ButtonWiteListAdd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WhitelistActivity.this
                                .getApplicationContext(), WhitelistDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Empty name, number and id together with "add" give a blank form showing
                        // only the add button.
                        intent.putExtra("Whitelist_select_displayname", "");
                        intent.putExtra("Whitelist_select_displayPhoneNumber", "");
                        intent.putExtra("Whitelist_select_UniqueID", "");
                        intent.putExtra("ActionStatus", "add");
                        intent.putExtra("ActionPattern", ActionPattern);
                        WhitelistActivity.this.startActivityForResult(intent, SUBACTIVITY);
                    }
                }
        );


        Button ButtonWihteListAdd = (Button) findViewById(R.id
                .ButtonWiteListAdd);
        ButtonWihteListAdd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WhitelistActivity.this
                                .getApplicationContext(), WhitelistDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("Whitelist_select_displayname", "");
                        intent.putExtra("Whitelist_select_displayPhoneNumber", "");
                        intent.putExtra("Whitelist_select_UniqueID", "");
                        intent.putExtra("ActionStatus", "add");
                        intent.putExtra("ActionPattern", ActionPattern);
                        WhitelistActivity.this.startActivityForResult(intent, SUBACTIVITY);
                    }
                }
        );
    }

    /**
     * Picks the table by ActionPattern: "1" reads TBL_Whitelist, "2" reads
     * TBL_FamilyChargeWhitelist, and anything else (including "3") reads TBL_SendDialogWhitelist.
     * Rows are ordered by ascending UpdateDate.
     */
    public void GetWhitelistDataSQL(String ActionPattern) {
        mDBHelper = DatabaseHelper.getInstance(getApplicationContext());
        SQLiteDatabase db = mDBHelper.getReadableDatabase();


        String sql;
        if(ActionPattern.equals("1")) {
            sql = "" +
                    "Select no,PhoneNumber,DisplayText,UpdateDate from TBL_Whitelist " +
                    "order by UpdateDate";
        }else if(ActionPattern.equals( "2")){
            sql = "" +
                    "Select no,PhoneNumber,DisplayText,UpdateDate from TBL_FamilyChargeWhitelist " +
                    "order by UpdateDate";
        }else{
            sql = "" +
                    "Select no,PhoneNumber,DisplayText,UpdateDate from TBL_SendDialogWhitelist " +
                    "order by UpdateDate";
        }
        // The list is cleared before the query runs. If an SQLException occurs, the list ends
        // empty or holds only the rows read before the failure.
        history_list.clear();
        try {
            SQLiteCursor cur = (SQLiteCursor) db.rawQuery(sql, null);
            // Column indexes follow the select order: 0 is no, 1 is PhoneNumber, 2 is DisplayText;
            // UpdateDate is used only for sorting. For an empty result getCount is 0 and nothing
            // is added.
            cur.moveToFirst();
            for (int loop = 0; loop < cur.getCount(); loop++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("Whitelist_displayname", cur.getString(2));
                item.put("Whitelist_displayPhoneNumber", cur.getString(1));
                item.put("UniqueID", cur.getString(0));
                history_list.add(item);
                cur.moveToNext();
            }
            cur.close();
        } catch (SQLException e) {
            Log.e("ERROR", e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog sets RESULT_OK for add, update, delete and close alike, so any of its buttons
        // triggers a reload. Leaving with back gives the default RESULT_CANCELED and no reload.
        switch (requestCode) {
            case SUBACTIVITY:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        final ListView list = (ListView) findViewById(R.id
                                .listView_whitelist);
                        int top = 0;
                        // 表示されている一番上のアイテムのインデックスを取得
                        int firstPos = list.getFirstVisiblePosition();
                        // 上部のマージンを取得
                        try {
                            // With no rows shown there is no child 0; the NullPointerException is
                            // swallowed and top stays 0.
                            top = list.getChildAt(0).getTop();
                        } catch (java.lang.NullPointerException e) {

                        }

                        // Reloads using the ActionPattern echoed back in the result extras, not
                        // the one from this activity's launching intent.
                        GetWhitelistDataSQL(extras.getString("ActionPattern"));
                        adapterWihteList = new SimpleAdapter(
                                this,
                                history_list,
                                R.layout.item_whitelist_actibity,
                                new String[]{"Whitelist_displayname", "Whitelist_displayPhoneNumber", "UniqueID"},
                                new int[]{R.id.Whitelist_displayname, R.id.Whitelist_displayPhoneNumber}
                        );
                        list.setAdapter(adapterWihteList);
                        adapterWihteList.notifyDataSetChanged();
                        list.invalidateViews();
                        // 位置を指定
                        list.setSelectionFromTop(firstPos, top);
                    }
                }
                break;
        }
    }

}
