/*
 * Renders a preview of the call screen styled from settings stored under tmp_-prefixed keys.
 * onCreate inflates the call layout and calls setActivityDesign. That method hides the seek bar,
 * its status text and the DTMF panel, and sets placeholder texts. It applies stored fonts, sizes
 * and colors to the name and status views and all twelve dial keys. It also sets key-row heights,
 * shaped backgrounds for the keys and both call buttons, and the background image with its colors
 * and scale type. Nothing is saved; each value is read from default SharedPreferences when it is
 * applied.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * Deprecation is suppressed for the setBackgroundDrawable calls used below API 16.
 */
@SuppressWarnings("deprecation")
public class CallActivityPreview extends Activity {
	
	/**
	 * Source of the typefaces, shape drawables and scale type applied below.
	 */
	CommonOriginalUtili commonOriginalUtili = new CommonOriginalUtili();
	Resources res;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		// Must follow setContentView, since setActivityDesign looks up views in that layout.
		setActivityDesign();
	}

	/*********************************************************************
	 * アクティビティデザイン設定
	 * 
	 * @return なし
	 *********************************************************************/
	public void setActivityDesign() {
		// Every value below is read under a tmp_-prefixed key, each with an inline default used
		// when the key is absent.
		Context context = getApplicationContext();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		//SeekBar初期化
		SeekBar seekBar = (SeekBar)findViewById(R.id.seekber_disconectAnswer);
		// Nothing in this class makes these hidden views visible again.
		seekBar.setVisibility(View.GONE);
		TextView textSeekStatus = (TextView)findViewById(R.id.textSeekStatus);
		textSeekStatus.setVisibility(View.GONE);

		//DTMF初期化
		FrameLayout dtmfTable = (FrameLayout)findViewById(R.id.framelayout_dtmf);
		dtmfTable.setVisibility(View.GONE);

		//answerボタンを表示
		ImageView answerbutton = (ImageView)findViewById(R.id.buttonAnswerOriginalDial);
		answerbutton.setVisibility(View.VISIBLE);
		
		//着信表示(名前)
		TextView toDisplayName = (TextView)findViewById(R.id.textCallViewDisplayName);
		toDisplayName.setVisibility(View.VISIBLE);
		// Placeholder text; only the styling comes from preferences.
		toDisplayName.setText("Display Name");
		// The typeface comes from two stored style strings, defaulting to DEFAULT and NORMAL. Size
		// defaults to 32 and color to opaque black. Every stored color read here must be a string
		// Color.parseColor accepts, such as #AARRGGBB, or it throws IllegalArgumentException.
		toDisplayName.setTypeface(
				//フォント１
				commonOriginalUtili.makeTypeFase1(sp.getString("tmp_prfOriginalDialDisplayNameFontStyle1", "DEFAULT")),
				//フォント２
				commonOriginalUtili.makeTypeFase2(sp.getString("tmp_prfOriginalDialDisplayNameFontStyle2", "NORMAL"))
				);
		//フォントサイズ
		toDisplayName.setTextSize(sp.getInt("tmp_prfOriginalDialDisplayNameFontSize", 32));
		//フォントカラー
		toDisplayName.setTextColor(Color.parseColor(sp.getString("tmp_prfOriginalDialDisplayNameFontColor", "#FF000000")));
		//影カラー
		toDisplayName.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));

		//着信電話番号(固定表示)
		TextView number = (TextView)findViewById(R.id.textCallViewNumber);
		number.setVisibility(View.VISIBLE);
		// Uses the Status font keys, with a default size of 24, which the state view below also
		// uses.
		number.setText("Phone Status");
		number.setTypeface(
				//フォント１
				commonOriginalUtili.makeTypeFase1(sp.getString("tmp_prfOriginalDialStatusFontStyle1", "DEFAULT")),
				//フォント２
				commonOriginalUtili.makeTypeFase2(sp.getString("tmp_prfOriginalDialStatusFontStyle2", "NORMAL"))
				);
		//フォントサイズ
		number.setTextSize(sp.getInt("tmp_prfOriginalDialStatusFontSize", 24));
		//フォントカラー
		number.setTextColor(Color.parseColor(sp.getString("tmp_prfOriginalDialStatusFontColor", "#FF000000")));
		//影カラー
		number.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));

		// Only styled; its text is left as the layout set it.
		TextView state = (TextView)findViewById(R.id.textCallViewState);
		state.setTypeface(
				//フォント１
				commonOriginalUtili.makeTypeFase1(sp.getString("tmp_prfOriginalDialStatusFontStyle1", "DEFAULT")),
				//フォント２
				commonOriginalUtili.makeTypeFase2(sp.getString("tmp_prfOriginalDialStatusFontStyle2", "NORMAL"))
				);
		//フォントサイズ
		state.setTextSize(sp.getInt("tmp_prfOriginalDialStatusFontSize", 24));
		//フォントカラー
		state.setTextColor(Color.parseColor(sp.getString("tmp_prfOriginalDialStatusFontColor", "#FF000000")));
		//影カラー
		state.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));

		//テンキーボタンサイズ（高さ）
		int buttonHeight = ((Button)findViewById(R.id.buttonPad0)).getHeight();

		// Styles buttonPad0 to buttonPad9, so the layout must define all ten. Each key also gets
		// the height read from buttonPad0 before the loop.
		for(int i = 0 ; i <= 9 ; i++){

			// getIdentifier turns a built name such as buttonPad3 into its R.id value at run time.
			Button buttonTenKey = (Button)findViewById(getResources().getIdentifier("buttonPad" + String.valueOf(i), "id", getPackageName()));
			
			/**********************************
			 * 角丸形 テンキーボタン*
			 *********************************/
			if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				//API 16 以上
				buttonTenKey.setBackground(commonOriginalUtili.makeOriginalShapeTenKey(CallActivityPreview.this,true));
			} else {
				//API 15 以下
				buttonTenKey.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeTenKey(CallActivityPreview.this,true));
			}
			
			//フォント１
			buttonTenKey.setTypeface(commonOriginalUtili.makeTypeFase1(sp.getString("tmp_prfOriginalDialDialKeyFontStyle1", "DEFAULT")),
					commonOriginalUtili.makeTypeFase2(sp.getString("tmp_prfOriginalDialDialKeyFontStyle2", "NORMAL")));
			//フォントサイズ
			buttonTenKey.setTextSize(sp.getInt("tmp_prfOriginalDialDialKeyFontSize", 24));
			//フォントカラー
			buttonTenKey.setTextColor(Color.parseColor(sp.getString("tmp_prfOriginalDialDialKeyFontColor", "#FF000000")));
			
			// White shadow with radius 1.5 and offset (1.5, 1.0), the same on every styled text in
			// this screen.
			buttonTenKey.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));
			//テンキーボタンサイズ（高さ）
			buttonTenKey.setHeight(buttonHeight);
		}

		// The * and # keys are outside the loop, so each styling step is repeated for both.
		Button buttonAsterisk = (Button)findViewById(R.id.buttonAsterisk);
		Button buttonSharp = (Button)findViewById(R.id.buttonSharp);

		/**********************************
		 * 角丸形 テンキーボタン(*#用)*
		 *********************************/
		if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			//API 16 以上
			buttonAsterisk.setBackground(commonOriginalUtili.makeOriginalShapeTenKey(CallActivityPreview.this,true));
			buttonSharp.setBackground(commonOriginalUtili.makeOriginalShapeTenKey(CallActivityPreview.this,true));
		} else {
			//API 15 以下
			buttonAsterisk.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeTenKey(CallActivityPreview.this,true));
			buttonSharp.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeTenKey(CallActivityPreview.this,true));
		}
		
		//テンキー各行の高さ
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		// Rows dialPadLine1 to dialPadLine4 get a height in dp, e.g. 75 at density 1.5 gives 112
		// pixels.
		for(int i = 1 ; i <= 4 ; i++){
			LinearLayout dialPadLine = (LinearLayout)findViewById(getResources().getIdentifier("dialPadLine" + String.valueOf(i), "id", getPackageName()));
			dialPadLine.getLayoutParams().height = (int) (sp.getInt("tmp_prfOriginalDialDialKeyButtonHeight", 75) * metrics.density);
			// requestLayout makes the changed height take effect; editing LayoutParams alone does
			// not start a new layout pass.
			dialPadLine.requestLayout();
		}
		
		//フォント１
		buttonAsterisk.setTypeface(commonOriginalUtili.makeTypeFase1(sp.getString("tmp_prfOriginalDialDialKeyFontStyle1", "DEFAULT")),
				commonOriginalUtili.makeTypeFase2(sp.getString("tmp_prfOriginalDialDialKeyFontStyle2", "NORMAL")));
		buttonSharp.setTypeface(commonOriginalUtili.makeTypeFase1(sp.getString("tmp_prfOriginalDialDialKeyFontStyle1", "DEFAULT")),
				commonOriginalUtili.makeTypeFase2(sp.getString("tmp_prfOriginalDialDialKeyFontStyle2", "NORMAL")));
		//フォントサイズ
		buttonAsterisk.setTextSize(sp.getInt("tmp_prfOriginalDialDialKeyFontSize", 24));
		buttonSharp.setTextSize(sp.getInt("tmp_prfOriginalDialDialKeyFontSize", 24));
		//フォントカラー
		buttonAsterisk.setTextColor(Color.parseColor(sp.getString("tmp_prfOriginalDialDialKeyFontColor", "#FF000000")));
		buttonSharp.setTextColor(Color.parseColor(sp.getString("tmp_prfOriginalDialDialKeyFontColor", "#FF000000")));
		
		buttonAsterisk.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));
		buttonSharp.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));

		//テンキーボタンサイズ（高さ）
		buttonAsterisk.setHeight(buttonHeight);
		buttonSharp.setHeight(buttonHeight);

		/**********************************
		 * 切断ボタン
		 *********************************/
		ImageView hungupbutton = (ImageView)findViewById(R.id.buttonhungupOriginalDial);
		// Both call buttons follow the same API 16 split as the keys, with shapes from
		// CommonOriginalUtili.
		if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			//API 16 以上
			hungupbutton.setBackground(commonOriginalUtili.makeOriginalShapeHungbutton(CallActivityPreview.this,true));
		} else {
			//API 15 以下
			hungupbutton.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeHungbutton(CallActivityPreview.this,true));
		}

		/**********************************
		 * 応答ボタン  
		 *********************************/
		if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			//API 16 以上
			answerbutton.setBackground(commonOriginalUtili.makeOriginalShapeAnswerbutton(CallActivityPreview.this,true));
		} else {
			//API 15 以下
			answerbutton.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeAnswerbutton(CallActivityPreview.this,true));
		}

		//背景画像設定
		ImageView imageBackground = (ImageView)findViewById(R.id.imageBackground);
		// The URI comes from a stored string. On IOException the image is cleared and the stack
		// trace printed. The background color, color filter and scale type below are still
		// applied.
		Uri uriBackGroundImage = Uri.parse(sp.getString("tmp_prefbtnOriginalDialBackGroundImage", ""));
		try {
			Bitmap bitmapBackGroundImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uriBackGroundImage);
			imageBackground.setImageBitmap(bitmapBackGroundImage);
		} catch (IOException e) {
			imageBackground.setImageBitmap(null);
			e.printStackTrace();
		}

		//画像の背景色
		imageBackground.setBackgroundColor(Color.parseColor(sp.getString("tmp_prfBackGroundColor", "#90FFFFFF")));
		//画像の前景色
		imageBackground.setColorFilter(Color.parseColor(sp.getString("tmp_prfBackGroundFilterColor", "#20FFFFFF")));
		//画像の種類
		imageBackground.setScaleType(commonOriginalUtili.mappingScaleType(sp.getInt("tmp_prfBackGroundScaleType", 1)));
	}
	
	/**
	 * アンサーボタン
	 * @param view
	 */
	public void onDial(View view) {
		// Has the public void (View) form that an XML onClick handler needs; in this preview it
		// does nothing.
		return;
	}
}
