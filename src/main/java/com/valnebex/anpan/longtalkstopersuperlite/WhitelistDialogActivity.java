/*
 * Edits one whitelist entry on a dialog-style screen started by WhitelistActivity. The
 * ActionStatus extra chooses the mode: "upd" prefills name and number and shows edit and delete,
 * while "add" shows only the add button. Add, edit and delete hand the entry to longtalk_common
 * along with ActionPattern (and UniqueID for edit and delete). They then finish with RESULT_OK,
 * returning SUB_RETUEN_ACTION and ActionPattern so the caller reloads the matching list. A
 * phonebook button lets the user pick a contact's phone number, which onActivityResult copies into
 * the two fields.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class WhitelistDialogActivity extends Activity {

    /**
     * Request code for the contact picker; onActivityResult acts only on results carrying it.
     */
    private final static int REQUEST_CODE_MAIL_ADDRESS = 1;

    private AlertDialog m_dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent WhitelistDialogIntent = getIntent();
        // Declared final so the edit and delete listeners can capture it; in add mode the caller
        // sends the empty string.
        final String prm_UniqueID = WhitelistDialogIntent.getStringExtra("Whitelist_select_UniqueID"
                );
        // Must be present, since equals is called on it. A value other than "add" or "upd" leaves
        // the layout's default title and button visibility.
        String prm_ActionStatus   = WhitelistDialogIntent.getStringExtra("ActionStatus"
                );
        String prm_DisplayName    = WhitelistDialogIntent.getStringExtra("Whitelist_select_displayname"
                );
        String prm_PhoneNumber    = WhitelistDialogIntent.getStringExtra("Whitelist_select_displayPhoneNumber"
                );
        // Passed unchanged to each longtalk_common call and back to the caller in every result.
        String ActionPattern    = WhitelistDialogIntent.getStringExtra("ActionPattern"
        );
        setContentView(R.layout.dialog_custom_whitelist);

        EditText EditDispName = (EditText) findViewById(R.id.editDispName);
        EditText DispPhonenumber = (EditText) findViewById(R.id.editDispPhonenumber);

        TextView WihtelistDialodtitle = (TextView) findViewById(R.id.WihtelistDialodtitle);
        // In add mode both fields keep the layout's initial content; the caller's empty name and
        // number extras are not applied.
        if(prm_ActionStatus.equals("upd")){
            EditDispName.setText(prm_DisplayName);
            DispPhonenumber.setText(prm_PhoneNumber);
            WihtelistDialodtitle.setText(getString(R.string.Whitelist_str_WihtelistDialodtitleUPD));
        }else if(prm_ActionStatus.equals("add")){
            WihtelistDialodtitle.setText(getString(R.string.Whitelist_str_WihtelistDialodtitleADD));
        }

        Button btn_phonebook_share = (Button) findViewById(R.id
                .btn_phonebook_share);
        btn_phonebook_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // アドレス帳を開く
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                // This MIME type is for a single phone data row, so the picker returns a URI to
                // one number rather than a whole contact.
                intent.setType("vnd.android.cursor.item/phone_v2");
                startActivityForResult(Intent.createChooser(intent, "連絡先"),REQUEST_CODE_MAIL_ADDRESS);
            }
        });

        Button ButtonWihteListAdd = (Button)findViewById(R.id
                .whiltelistdialog_add_button);
        ButtonWihteListAdd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The fields are looked up again inside the listener rather than captured
                        // from onCreate.
                        EditText EditDispName = (EditText) findViewById(R.id.editDispName);
                        EditText DispPhonenumber = (EditText) findViewById(R.id.editDispPhonenumber);

                        String US_add_EditDispName = EditDispName.getText().toString();
                        String US_add_DispPhonenumber = DispPhonenumber.getText().toString();
                        // Both fields are required. Only the exact empty string is rejected, so
                        // whitespace-only input passes; blank input shows a toast and keeps the
                        // screen open.
                        if(US_add_EditDispName.equals("")||US_add_DispPhonenumber.equals("")){
                            Toast.makeText(
                                    getApplicationContext(),
                                    "未入力項目があります",
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            longtalk_common Longtalk_Common = new longtalk_common();

                            // Argument order is phone number first, then display name.
                            Longtalk_Common.insertTBL_WhiteList(
                                    US_add_DispPhonenumber,
                                    US_add_EditDispName,
                                    getApplicationContext(),
                                    ActionPattern);

                            Toast.makeText(
                                    getApplicationContext(),
                                    "追加しました。",
                                    Toast.LENGTH_LONG).show();
                            // The result carries which button was pressed plus ActionPattern.
                            // WhitelistActivity reads only ActionPattern, and it reloads only when
                            // the extras bundle is non-null.
                            Intent intent = new Intent();
                            // 押されたボタンの名前をデータに入れる
                            intent.putExtra("SUB_RETUEN_ACTION", "add");
                            intent.putExtra("ActionPattern", ActionPattern);
                            setResult(RESULT_OK, intent);
                            // ダイアログを閉じる
                            finish();
                        }
                    }
                }
        );


        Button ButtonWihteListEdit = (Button)findViewById(R.id
                .whiltelistdialog_edit_button);
        ButtonWihteListEdit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EditText EditDispName = (EditText) findViewById(R.id.editDispName);
                        EditText DispPhonenumber = (EditText) findViewById(R.id.editDispPhonenumber);

                        String US_add_EditDispName = EditDispName.getText().toString();
                        String US_add_DispPhonenumber = DispPhonenumber.getText().toString();
                        if(US_add_EditDispName.equals("")||US_add_DispPhonenumber.equals("")){
                            Toast.makeText(
                                    getApplicationContext(),
                                    "未入力項目があります",
                                    Toast.LENGTH_LONG).show();
                        }
                        else {

                            longtalk_common Longtalk_Common = new longtalk_common();

                            // prm_UniqueID is the row's no column, as read by WhitelistActivity,
                            // and identifies which entry to change.
                            Longtalk_Common.updateTBL_WhiteList(
                                    US_add_DispPhonenumber,
                                    US_add_EditDispName,
                                    prm_UniqueID,
                                    getApplicationContext(),
                                    ActionPattern);

                            Toast.makeText(
                                    getApplicationContext(),
                                    "更新しました。",
                                    Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            // 押されたボタンの名前をデータに入れる
                            intent.putExtra("SUB_RETUEN_ACTION", "upd");
                            intent.putExtra("ActionPattern", ActionPattern);
                            setResult(RESULT_OK, intent);
                            // ダイアログを閉じる
                            finish();
                        }
                    }
                }
        );
        Button ButtonWihteListDelete = (Button)findViewById(R.id
                .whiltelistdialog_delete_button);
        ButtonWihteListDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No field check here: deletion uses only prm_UniqueID. The button is
                        // visible only in upd mode, where that id came from a real row.
                        longtalk_common Longtalk_Common = new longtalk_common();

                        Longtalk_Common.deleteTBL_WhiteList(
                                prm_UniqueID,
                                getApplicationContext(),
                                ActionPattern);

                        Toast.makeText(
                                getApplicationContext(),
                                "削除しました。",
                                Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // 押されたボタンの名前をデータに入れる
                        intent.putExtra("SUB_RETUEN_ACTION", "del");
                        intent.putExtra("ActionPattern", ActionPattern);
                        setResult(RESULT_OK, intent);
                        // ダイアログを閉じる
                        finish();
                    }
                }
        );

        Button whiltelistdialog_close_button = (Button) findViewById(R.id
                .whiltelistdialog_close_button);
        whiltelistdialog_close_button.setOnClickListener(new View
                .OnClickListener() {
            public void onClick(View v) {
                // Close also returns RESULT_OK, so the caller reloads and restores its scroll
                // position even when nothing changed.
                Intent intent = new Intent();
                // 押されたボタンの名前をデータに入れる
                intent.putExtra("SUB_RETUEN_ACTION", "cansel");
                intent.putExtra("ActionPattern", ActionPattern);
                setResult(RESULT_OK, intent);
                // ダイアログを閉じる
                finish();
            }
        });
        // Runs after every listener is attached; the mode decides only which of add, edit and
        // delete is visible, while close stays as laid out.
        if(prm_ActionStatus.equals("add")){
            ButtonWihteListAdd.setVisibility(View.VISIBLE);
            ButtonWihteListEdit.setVisibility(View.GONE);
            ButtonWihteListDelete.setVisibility(View.GONE);
        }else if(prm_ActionStatus.equals("upd")){
            ButtonWihteListAdd.setVisibility(View.GONE);
            ButtonWihteListEdit.setVisibility(View.VISIBLE);
            ButtonWihteListDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            intent) {
        // A picker result with no intent, or with no data URI, is ignored; resultCode is not read.
        if (requestCode == REQUEST_CODE_MAIL_ADDRESS && intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // The projection order fixes the indexes read below: 0 is the display name, 1 is
                // the number.
                String[] columns = new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone
                                .NUMBER};
                Cursor cur = getContentResolver().query(uri, columns, null,
                        null, null
                );
                if (cur != null) {
                    cur.moveToFirst();
                    String name = cur.getString(0);
                    //↓連絡帳のナンバーはハイフンが入っていることが多い為削除（-）
                    String tel_number = cur.getString(1).replaceAll("-", "");
                    EditText EditDispName = (EditText) findViewById(R.id
                            .editDispName);
                    EditText DispPhonenumber = (EditText) findViewById(R.id
                            .editDispPhonenumber);
                    // Overwrites whatever the user had typed in both fields.
                    EditDispName.setText(name);
                    DispPhonenumber.setText(tel_number);
                    cur.close();
                }
            }
        }
    }
}
