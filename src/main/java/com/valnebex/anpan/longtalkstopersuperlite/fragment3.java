/*
 * Builds a settings screen for outgoing-call confirmation and loads each checkbox and radio button
 * from the default SharedPreferences. It then attaches listeners that write every change straight
 * back with commit(). The boot-mode radio group stores 0, 1 or 2, which sets the label of the list
 * button, and the checked radio decides which ActionPattern extra WhitelistActivity gets. The
 * free-list checkbox enables or disables those radio buttons. Three headings open and close inner
 * panels using a "0"/"1" view tag. The static rootView3 and res are set in onCreateView and read
 * later by the listeners when clicks arrive.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallManager;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * Fragment whose whole user interface, including every listener, is set up inside onCreateView;
 * the other lifecycle methods only call through to the superclass.
 */
public class fragment3 extends Fragment {

    private InterstitialAd interstitial;	
	/**
	 * Static, so it is overwritten each time onCreateView runs; every listener looks views up
	 * through it at click time, so they all act on the most recently inflated layout.
	 */
	static View rootView3;
	/**
	 * Kept so the boot-mode listener can fetch the list-button labels after onCreateView has
	 * returned.
	 */
	static Resources res;
	
	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them; no
	 * state is set here.
	 */
	public fragment3() {
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
    /**
     * The order here matters: the view is inflated before any findViewById, and the saved state is
     * applied to the checkboxes and radio group before their listeners are attached, so that
     * loading values does not trigger a write back to preferences.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		res = getResources();
    	Locale.getDefault();
		
	    //設定値
	    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());		
	   
    	//アニメーション(0→1のフェードイン)
	    AlphaAnimation ViewOpenanimation = new AlphaAnimation(0, 1);
		// One half-second 0-to-1 fade object is shared by all three collapsible headings and
		// restarted on whichever panel is opened.
		ViewOpenanimation.setDuration(500);	
	   
        //最初に見る設定画面
        rootView3 = inflater.inflate(R.layout.fragment3, container, false);	    
	    
        //各種チェックボックス
	    CheckBox checkSendCall 		 = (CheckBox)rootView3.findViewById(R.id.checkBoxSendCallCheck);
	    CheckBox checkFreeList 	     = (CheckBox)rootView3.findViewById(R.id.checkBoxSendCallFreeList);
	    CheckBox checkAutoPrefix 	 = (CheckBox)rootView3.findViewById(R.id.checkBoxAutoPrefixNumberSet);
	    CheckBox checkPrefixContactSearch = (CheckBox)rootView3.findViewById(R.id.checkPrefixNumberContactSearch);
	    CheckBox checkViewContactSearch = (CheckBox)rootView3.findViewById(R.id.checkViewContactSearch);
	    CheckBox checkBluetoothHide	 = (CheckBox)rootView3.findViewById(R.id.checkBoxSendBtPairingHide);
	    
	    //設定状態取得
	    checkSendCall.setChecked(sp.getBoolean("prefSendCallCheck"		 ,false));
	    checkFreeList.setChecked(sp.getBoolean("prefSendCallFreeList"	 ,false));
	    checkAutoPrefix.setChecked(sp.getBoolean("prefPrefixAutoSet"	 ,false));
	    // The two contact-search options read as true when they have never been saved; the other
	    // four checkboxes read as false.
	    checkPrefixContactSearch.setChecked(sp.getBoolean("prefPrefixContactSearch",true));
	    checkViewContactSearch.setChecked(sp.getBoolean("prefViewContactSearch",true));
	    checkBluetoothHide.setChecked(sp.getBoolean("prefSendCallBlueToothCk"		 ,false));
	    
	    //保存された起動モードに合わせて、選択肢とリストボタンを設定
	    RadioGroup bootMode = (RadioGroup)rootView3.findViewById(R.id.RadioGRPDispSendCallBootMode);
	    
	    // Stored mode 0 checks the default-ON radio and labels the list button as the exclusion
	    // list; 1 and 2 check the original-list and OFF radios and both use the designation-list
	    // label. Any other stored value leaves the group unchecked and the button text as the
	    // layout defines it.
	    if(sp.getInt("prefSendDisplayBootmode", 0) == 0){
	    	//各種ラジオボタン
		    bootMode.check(R.id.SendCallBootModeDefaultON);	//ダイアログボックスをデフォにしていする
		    
		    //リストの種類変更
		    Button listbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendCallWhiteList);
		    listbtn.setText( res.getString(R.string.Fragment3_WhiteBtn_kanshijogaiList));      
		    
	    }else if(sp.getInt("prefSendDisplayBootmode", 0)== 1){
		    bootMode.check(R.id.SendCallBootModeDefaultOriginallistOn);	//独自リストをデフォにしていする
		    //リストの種類変更
		    Button listbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendCallWhiteList);
		    listbtn.setText( res.getString(R.string.Fragment3_WhiteBtn_DesignationList));
		    
	    }else if(sp.getInt("prefSendDisplayBootmode", 0) == 2){
		    bootMode.check(R.id.SendCallBootModeDefaultOFF);//表示をデフォにしていする
		    //リストの種類変更
		    Button listbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendCallWhiteList);
		    listbtn.setText( res.getString(R.string.Fragment3_WhiteBtn_DesignationList));
	    }
	    // The radio buttons are usable only while the free-list option is saved as true, the same
	    // rule the free-list listener applies when clicked, so the screen opens in the state it
	    // was left in.
	    if(!sp.getBoolean("prefSendCallFreeList", false)){
	    	//ラジオボタンのイネーブルを切替
	    	for (int i=0; i< bootMode.getChildCount(); i++){
	                bootMode.getChildAt(i).setEnabled(false);
	    	}
	    	Button listbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendCallWhiteList);
	    	
	    }else{
	    	//ラジオボタンのイネーブルを切替
	    	for (int i=0; i< bootMode.getChildCount(); i++){
	                bootMode.getChildAt(i).setEnabled(true);
	    	}
	    	
	    	Button listbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendCallWhiteList);
	    	
	    }
	    
	    
	    //*****************************************************************************
		//折りたたみ見出し（クリックで開閉）
		//*****************************************************************************
	    final TextView TextSendCallBootSetting = (TextView)rootView3.findViewById(R.id.TextSendCallBootSetting);

	    //フォーカス時に下線を表示
	    TextSendCallBootSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    	public void onFocusChange(View v, boolean hasFocus){
	    		if(hasFocus){
	    			TextSendCallBootSetting.setPaintFlags(TextSendCallBootSetting.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	    			}else{	
	    			TextSendCallBootSetting.setPaintFlags(0);
	    			}
	    		}
	    	});
	    
	    // The inner panel's tag records its state: "0" means closed, anything else is treated as
	    // open. The layout must give the panel a tag, because getTag() returning null would make
	    // the equals call throw. Opening shows the panel, swaps the arrow to up and starts the
	    // fade; closing hides it at once with GONE.
	    TextSendCallBootSetting.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		LinearLayout cvbtn = (LinearLayout)rootView3.findViewById(R.id.TextAfter_SendBootSettingInner);
	    		if(cvbtn.getTag().equals("0")){
	    			cvbtn.setVisibility(View.VISIBLE);
	    			TextSendCallBootSetting.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_up_gray , 0);
	    			cvbtn.setTag("1");
	    			//アニメーションを開始
	    			cvbtn.startAnimation(ViewOpenanimation);
		        }else{
		            cvbtn.setVisibility(View.GONE);
		            TextSendCallBootSetting.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_down_gray , 0);
		            cvbtn.setTag("0");			        
		        }
	    	}
	    });	    
	    
	    // Same underline-on-focus and tag-driven open/close pattern as the heading above, applied
	    // to the basic send-settings panel.
	    final TextView TextSendCallMenuSendBasicTitle = (TextView)rootView3.findViewById(R.id.TextSendCallMenuSendBasicTitle);
	    //フォーカス時に下線を表示
	    TextSendCallMenuSendBasicTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    	public void onFocusChange(View v, boolean hasFocus){
	    		if(hasFocus){
	    			TextSendCallMenuSendBasicTitle.setPaintFlags(TextSendCallMenuSendBasicTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	    			}else{	
	    			TextSendCallMenuSendBasicTitle.setPaintFlags(0);
	    			}
	    		}
	    	});    
	    
	    TextSendCallMenuSendBasicTitle.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		LinearLayout cvbtn = (LinearLayout)rootView3.findViewById(R.id.TextAfter_SendBasicInner);
	    		if(cvbtn.getTag().equals("0")){
	    			cvbtn.setVisibility(View.VISIBLE);
	    			TextSendCallMenuSendBasicTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_up_gray , 0);
	    			cvbtn.setTag("1");
	    			//アニメーションを開始
	    			cvbtn.startAnimation(ViewOpenanimation);
		        }else{
		            cvbtn.setVisibility(View.GONE);
		            TextSendCallMenuSendBasicTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_down_gray , 0);
		            cvbtn.setTag("0");			        
		        }
	    	}
	    });	    	    
	    
	    // Same pattern again, for the prefix settings panel.
	    final TextView TextSendCallMenuPreFixTitle = (TextView)rootView3.findViewById(R.id.TextSendCallMenuPreFixTitle);
	    //フォーカス時に下線を表示
	    TextSendCallMenuPreFixTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    	public void onFocusChange(View v, boolean hasFocus){
	    		if(hasFocus){
	    			TextSendCallMenuPreFixTitle.setPaintFlags(TextSendCallMenuPreFixTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	    			}else{	
	    			TextSendCallMenuPreFixTitle.setPaintFlags(0);
	    			}
	    		}
	    	});   
	    
	    TextSendCallMenuPreFixTitle.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		LinearLayout cvbtn = (LinearLayout)rootView3.findViewById(R.id.TextAfter_PreFixInner);
	    		if(cvbtn.getTag().equals("0")){
	    			cvbtn.setVisibility(View.VISIBLE);
	    			TextSendCallMenuPreFixTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_up_gray , 0);
	    			cvbtn.setTag("1");
	    			//アニメーションを開始
	    			cvbtn.startAnimation(ViewOpenanimation);
		        }else{
		            cvbtn.setVisibility(View.GONE);
		            TextSendCallMenuPreFixTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_down_gray , 0);
		            cvbtn.setTag("0");			        
		        }
	    	}
	    });	  	    
	    
	    
	    //*****************************************************************************
		//各種ボタン
		//*****************************************
		//発信確認メッセージ設定
		Button dialog_setprfixbbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendDialogMessageEdit);	 
		
    	// The edit box is pre-filled with the saved confirmation message, or the built-in Japanese
    	// text when none is saved. Pressing OK with empty text shows a toast and returns without
    	// saving, and the dialog still closes, so the earlier message stays in effect.
    	dialog_setprfixbbtn.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {	
	

			            final EditText editViewSendCallMessage = new EditText(getActivity());
			            editViewSendCallMessage.setText(sp.getString("prfSendCallMessage", "この番号に発信します。よろしいですか？"));
			            
			            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			            builder.setIcon(android.R.drawable.ic_dialog_info);
			            builder.setTitle("発信確認ダイアログメッセージ");
			            builder.setView(editViewSendCallMessage);
			            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int whichButton) {
				                 if (editViewSendCallMessage.getText().toString().length() <= 0){
				                     Toast.makeText(getActivity(), "空文字は指定できません", Toast.LENGTH_LONG).show();
				                     return;
				                 }
				                 
				                 Editor editor = sp.edit();
								 editor.putString("prfSendCallMessage", editViewSendCallMessage.getText().toString());
								 editor.commit();
			         			 }
			            });
			            builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});

			            builder.show();
			        }
			});
	    	    
    	//プレフィクス設定
    	Button btnprfixbbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_PrefixDialogNumberEdit);	 
		
    	// Unlike the message dialog, this one accepts an empty entry and saves it, which clears
    	// the stored prefix. The phone input type only limits the keyboard and does not validate
    	// the digits.
    	btnprfixbbtn.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {	


			            final EditText editViewPrefix = new EditText(getActivity());
			            editViewPrefix.setInputType(InputType.TYPE_CLASS_PHONE);  
			            editViewPrefix.setText(sp.getString("prfPrefixNumber", ""));
			            
			            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			            builder.setIcon(android.R.drawable.ic_dialog_info);
			            builder.setTitle("プレフィックスナンバー設定");
			            builder.setView(editViewPrefix);
			            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int whichButton) {	                 
				                 Editor editor = sp.edit();
								 editor.putString("prfPrefixNumber", editViewPrefix.getText().toString());
								 editor.commit();
			         			 }
			            });
			            builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});

			            builder.show();
			        }
			});
    	
    	//ホワイトリスト設定
    	Button whitelistbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendCallWhiteList);
		
    	// The choice is made from the radio button checked right now, not from the saved
    	// preference. OFF and original-list both open WhitelistActivity with ActionPattern "3",
    	// while default-ON sends "1". If nothing is checked, getCheckedRadioButtonId returns -1
    	// and no screen is opened.
    	whitelistbtn.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {	
			        	
			        	 
			             RadioGroup bootModeDisp = (RadioGroup)rootView3.findViewById(R.id.RadioGRPDispSendCallBootMode);
				 		 int checkedid = bootModeDisp.getCheckedRadioButtonId();

				 		 
				 		if(R.id.SendCallBootModeDefaultOFF == checkedid){
			                Intent it = new Intent(getActivity().getApplicationContext(), WhitelistActivity.class);
			                it.putExtra("ActionPattern", "3");
			                startActivity(it);

						}else if(R.id.SendCallBootModeDefaultOriginallistOn == checkedid){
			                Intent it = new Intent(getActivity().getApplicationContext(), WhitelistActivity.class);
			                it.putExtra("ActionPattern", "3");
			                startActivity(it);

						}else if(R.id.SendCallBootModeDefaultON == checkedid){
			                Intent it = new Intent(getActivity().getApplicationContext(), WhitelistActivity.class);
			                it.putExtra("ActionPattern", "1");
			                startActivity(it);

						}
			        }
			});
    	//***********************************************************************
    	//カラーダイアログ
    	Button SendCasellbutton = (Button)rootView3.findViewById(R.id.Fragment1_button_SendDialogButtonColorConfirm);
    	// The dialog activity is started from the application context rather than the activity,
    	// which is why FLAG_ACTIVITY_NEW_TASK is set; CLEAR_TOP brings an existing instance
    	// forward instead of stacking another one.
    	SendCasellbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 Intent it = new Intent(getActivity().getApplicationContext(), SendsilagBtnColorDialogActivity.class);				
				 it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 		 getActivity().getApplicationContext().startActivity(it);	
			}
		});	
    	
    	//カラーダイアログ
    	Button SendCasellcanselbutton = (Button)rootView3.findViewById(R.id.Fragment1_button_SendDialogButtonColorCancel);
    	// Same launch pattern as the button above, for the cancel-button color dialog.
    	SendCasellcanselbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 Intent it = new Intent(getActivity().getApplicationContext(), SendsilagBtnCanselColorDialogActivity.class);				
				 it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 		 getActivity().getApplicationContext().startActivity(it);	
			}
		});		    
    	//発信確認
    	checkSendCall.setOnClickListener( new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {			
				CheckBox cb = (CheckBox)v;
				boolean isChecked = cb.isChecked();
				Editor editor = sp.edit();
				
				// The emergency-number notice appears only on the first click ever, because the
				// flag saved just after it stays true. That first click may be an uncheck, and the
				// notice still appears.
				if(false == sp.getBoolean("prefSendEmergencyCheck", false)){
					TextView tv = new TextView(getActivity());
					tv.setText("安全のため110等の緊急連絡先宛には、発信確認を行いません。");
					tv.setPadding(20, 20, 20, 5);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					//ダイアログのタイトルを設定します
					builder.setTitle("緊急連絡先の注意");
					//タイトルの下のViewを設定します
					builder.setView(tv);
					builder.setPositiveButton("閉じる", null);
		
					//ダイアログのアイコンを設定します
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					
					//AlertDialogを生成
					builder.create();
		
					//AlertDialogを表示
					builder.show();
					editor.putBoolean("prefSendEmergencyCheck", true);
					editor.commit();	
				}
				editor.putBoolean("prefSendCallCheck", isChecked);
				editor.commit();	
		    }  
    	});	    
	    
    	//起動モード設定
    	bootMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    	    @Override
    	    public void onCheckedChanged(RadioGroup group, int checkedId) {
    	    	Editor editor = sp.edit();
    	        
    	        if(R.id.SendCallBootModeDefaultON == checkedId){
		   		    editor.putInt("prefSendDisplayBootmode", 0);	
    	        	editor.commit();
    	        	//リストの種類変更
				    Button listbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendCallWhiteList);
				    listbtn.setText( res.getString(R.string.Fragment3_WhiteBtn_kanshijogaiList));  
				    
				    editor.commit();
    	        }else if(R.id.SendCallBootModeDefaultOriginallistOn == checkedId){
    	        	editor.putInt("prefSendDisplayBootmode", 1);
    	        	editor.commit();
    	        	//リストの種類変更
				    Button listbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendCallWhiteList);
				    listbtn.setText( res.getString(R.string.Fragment3_WhiteBtn_DesignationList));

						    
    	        }else if(R.id.SendCallBootModeDefaultOFF == checkedId){
    	        	editor.putInt("prefSendDisplayBootmode", 2);
    	        	editor.commit();

    	        	//リストの種類変更
				    Button listbtn = (Button)rootView3.findViewById(R.id.Fragment1_button_SendCallWhiteList);
				    listbtn.setText( res.getString(R.string.Fragment3_WhiteBtn_DesignationList));

    	        }
    	    }
    	}); 

    	
       	//自由リスト
       	checkFreeList.setOnClickListener( new View.OnClickListener() {
       		     @Override
       		    public void onClick(View v) {			
       				Editor editor = sp.edit();
       				CheckBox cb = (CheckBox)v;
    				boolean isChecked = cb.isChecked();
    	
    						editor.putBoolean("prefSendCallFreeList", isChecked);
    						editor.commit();
    						
    						//表示・非表示タイプ
    					    RadioGroup bootMode = (RadioGroup)rootView3.findViewById(R.id.RadioGRPDispSendCallBootMode);
    					    
    					 	//ラジオボタンのイネーブルを切替
    					    
    				    	for (int i=0; i< bootMode.getChildCount(); i++){
    				            bootMode.getChildAt(i).setEnabled(isChecked);
    				    	}  						
       		      
       		    }  
       		});	    	
    	
    	
    	
    	//プレフィックス自動設定
		checkAutoPrefix.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				Editor editor = sp.edit();
				CheckBox cb = (CheckBox)v;
				boolean isChecked = cb.isChecked();		
				editor.putBoolean("prefPrefixAutoSet", isChecked);
				editor.commit();	
		    }  
		});		    
	    
		//接頭語の連動
		checkPrefixContactSearch.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				Editor editor = sp.edit();
				CheckBox cb = (CheckBox)v;
				boolean isChecked = cb.isChecked();		
				editor.putBoolean("prefPrefixContactSearch", isChecked);
				editor.commit();	
		    }  
		});	
		
		//連絡先挿入
		checkViewContactSearch.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				Editor editor = sp.edit();
				CheckBox cb = (CheckBox)v;
				boolean isChecked = cb.isChecked();		
				editor.putBoolean("prefViewContactSearch", isChecked);
				editor.commit();	
		    }  
		});		   
	    
		//Bluetoothペアリングを表示しない
		checkBluetoothHide.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				Editor editor = sp.edit();
				CheckBox cb = (CheckBox)v;
				boolean isChecked = cb.isChecked();		
				editor.putBoolean("prefSendCallBlueToothCk", isChecked);
				editor.commit();	
				
                // The device-compatibility warning appears every time the option is switched on,
                // after the value has already been saved; switching it off shows nothing.
                if(isChecked){
					TextView tv = new TextView(getActivity());
					tv.setText("一部の機種では正しく機能いたしません。\nご利用の際は数回の動作確認をお願いいたします。");
					tv.setPadding(20, 20, 20, 5);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					//ダイアログのタイトルを設定します
					builder.setTitle("Bluetooth設定のご注意");
					//タイトルの下のViewを設定します
					builder.setView(tv);
					builder.setPositiveButton("閉じる", null);
		
					//ダイアログのアイコンを設定します
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					
					//AlertDialogを生成
					builder.create();
		
					//AlertDialogを表示
					builder.show();	                	
                } 	
		    }  
		});			    
        
		//閉じるボタン
	    Button button_close = (Button)rootView3.findViewById(R.id.Fragment3_button_close);
	    // When CallManager.INSTANCE.retCurrentCall() returns a call, only the host activity is
	    // finished, with the transition animation turned off. Otherwise the app's own process is
	    // killed, which ends every activity and component running in it.
	    button_close.setOnClickListener(new View.OnClickListener() {
	    	  @Override
	    	  public void onClick(View v) {
	    		  if(CallManager.INSTANCE.retCurrentCall() != null){
			          //通話中はアクティビティのみクローズ
			          getActivity().finish();	    	    
			          getActivity().overridePendingTransition(0, 0);	
		          }else{
		        	 android.os.Process.killProcess(android.os.Process.myPid());
		          }
	    	  }
	    	});
    	
        // The same view that the static rootView3 points to is returned, so the listeners and the
        // framework work on one layout.
        return rootView3;
    }
}
