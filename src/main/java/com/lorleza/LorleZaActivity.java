/*
 * Shows an agreement screen with an optional age-rating image, a linked agreement text and three
 * tagged buttons, and routes every click through onClick by the button's tag. An agreement flag
 * from StringDecoder.readFlag, with -1 mapped to 6, decides whether the decline button is shown.
 * The same flag decides whether closing or declining first opens a confirmation dialog built by
 * createMyDialog. While that dialog is up the main view is invisible. Its buttons either leave via
 * SettingsHelper.setFlag and callback.onExit, leave via closeDialog (clearFlag and
 * callback.onClose), or bring the main view back.
 */
package com.lorleza;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.ex.fkhd.mi.R;

import app.core.SettingsHelper;
import app.core.ui.LoadingDialog;
import sdk.common.core.base.config.Settings;
import sdk.common.core.base.privacy.StringDecoder;
import app2.sdk.core.lib.analytics.AnalyticsSdk;
import app.sdk.core.common.util.AdInfo;
import app.config.remote.client.log.Logger2;
import app.strings.TextDecoder;
import app.strings.LocaleInfo;

public class LorleZaActivity extends FragmentActivity implements View.OnClickListener {

	//适龄提示按钮
	private ImageView ageAppropriateTips;

	/**
	 * Confirmation dialog built in showCancelDialog; its own listeners call cancel on this field,
	 * so it is assigned before the dialog is shown.
	 */
	private Dialog cancelDialog;

	// 关闭按钮
	private Button closeBtn;
	
	private Button nagativeBtn;
	
	private Button positiveBtn;

	/**
	 * Main layout container set in onCreate; made invisible while the confirmation dialog is shown
	 * and visible again when that dialog is dismissed without leaving.
	 */
	private View rootView = null;
	
	/**
	 * Age-rating value from Settings.getFlag, read in onCreate; picks the tip image and is passed
	 * to openLink when that image is tapped.
	 */
	public int flag = 0;
	/**
	 * Read from the launching intent in onCreate, default 0, and passed to every agreement,
	 * privacy and third-party open call made by the text links.
	 */
	public int companyIndex = 0;
	
	private final String TAG = LocaleInfo.decode(new byte [] {}, 84);
		
	/**
	 * Leaves the screen by clearing the stored flag and notifying callback.onClose if one is set,
	 * unlike the path through setFlag, which notifies onExit.
	 */
	private void closeDialog() {
		SettingsHelper.getInstance(LorleZaActivity.this).clearFlag();
		if (SettingsHelper.getInstance(LorleZaActivity.this).callback != null) {
			SettingsHelper.getInstance(LorleZaActivity.this).callback.onClose();
		}
		LorleZaActivity.this.finish();
	}

	/**
	 * Builds the confirmation dialog from layout vbf at width 330 with wrap-content height; its
	 * message is createSpannableString(1), and a null listener leaves that button without a
	 * handler.
	 */
	private Dialog createMyDialog(Context context, String title, String okText, String cancelText, View.OnClickListener okListener, View.OnClickListener cancelListener, View.OnClickListener closeListener) {		
		
		Dialog dialog = new LoadingDialog(context,
				330, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.vbf, R.style.iul);

		// 设置布局
		dialog.setContentView(R.layout.vbf);		

		// 获取各控件
	
		// 文本内容
		TextView alertLabel = dialog.findViewById(R.id.l5v);
		Button okButton = dialog.findViewById(R.id.btn_positive);
		Button cancelButton = dialog.findViewById(R.id.btn_negative);
		ImageView closeButton = (AppCompatImageView) dialog.findViewById(R.id.r78);

		// Without LinkMovementMethod the ClickableSpans in the message receive no clicks.
		alertLabel.setMovementMethod(LinkMovementMethod.getInstance());
		alertLabel.setText(createSpannableString(1),TextView.BufferType.SPANNABLE);

		okButton.setText(okText);
		cancelButton.setText(cancelText);

		// 设置按钮事件
		if (okListener != null) {
			okButton.setOnClickListener(okListener);
		}
		if (cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		}

		if(closeListener != null)
		{
			closeButton.setOnClickListener(closeListener);
		}

		return dialog;
	}

	/**
	 * Fixed character offsets mark the link ranges, so they must match the string resources, or
	 * setSpan throws IndexOutOfBoundsException. For ID 1 the ranges are 2..6, 7..11 and 12..18.
	 * For any other ID the defaults give 7..13, 14..20 and 21..29 (21 plus length 8).
	 */
	private SpannableStringBuilder createSpannableString(int ID) {
		String companyName = Settings.getSettings().getTitle();

		String content;
		int firstLength = 7;
		int secondLength = 14; 
		
		int thirdColorLength = 21;
		int length = 8;
		int linkLength = 6;

		// Both ID 1 branches set identical offsets; only the chosen string differs by whether a
		// company name exists.
		if(ID == 1)
		{
			if(TextUtils.isEmpty(companyName))
			{
				content = getResources().getString(R.string.i1k);
				thirdColorLength = 12;
				length = 6;
				firstLength = 2;
				secondLength = 7;
				linkLength = 4;
			}
			else 
			{
				content = getResources().getString(R.string.e21);
				firstLength = 2;
				thirdColorLength = 12;
				length = 6;
				secondLength = 7;
				linkLength = 4;
			}
		}
		else
		{
			if(TextUtils.isEmpty(companyName))
			{
				content = getResources().getString(R.string.asj);
			}
			else 
			{
				content = getResources().getString(R.string.vwz);
			}
		}
		
		
		// 设置文本
		SpannableStringBuilder spanable = new SpannableStringBuilder();
		spanable.append(content);
		
		// With no company name only the first two ranges are colored; with one, the third range is
		// colored too.
		if(TextUtils.isEmpty(companyName))
		{
			spanable.setSpan(new ForegroundColorSpan(Color.parseColor(LocaleInfo.decode(new byte [] {}, 38))),
					firstLength, firstLength + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanable.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte [] {}, 42))),
					secondLength, secondLength + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);		
		}
		else
		{
			spanable.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte [] {}, 175))),
					firstLength, firstLength + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanable.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte [] {}, 251))),
					secondLength, secondLength + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);		
			spanable.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte [] {}, 109))),
					thirdColorLength, thirdColorLength + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		// First range logs an event and opens the service agreement for companyIndex;
		// updateDrawState replaces the default link color and drops the underline.
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				AnalyticsSdk.trackEvent(LocaleInfo.decode(new byte [] {}, 113));
				StringDecoder.getInstance().openServiceAgreement(LorleZaActivity.this, companyIndex);
				
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor(TextDecoder.decode(new byte [] {}, 189)));
				ds.setUnderlineText(false);
			}
		};
		
		// Second range opens the privacy policy for companyIndex, with the same custom link
		// drawing.
		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				StringDecoder.getInstance().openPrivacyPolicy(LorleZaActivity.this, companyIndex);
				AnalyticsSdk.trackEvent(TextDecoder.decode(new byte [] {}, 21));

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor(TextDecoder.decode(new byte [] {}, 216)));
				ds.setUnderlineText(false);
			}
		};
		
		// Third range opens the third-party list; it is attached below only when a company name
		// exists.
		ClickableSpan clickableSpan3 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				StringDecoder.getInstance().openThirdParty(LorleZaActivity.this, companyIndex);
				AnalyticsSdk.trackEvent(TextDecoder.decode(new byte [] {}, 10));

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor(TextDecoder.decode(new byte [] {}, 193)));
				ds.setUnderlineText(false);
			}
		};
		spanable.setSpan(clickableSpan, firstLength, firstLength + linkLength, 0);
		spanable.setSpan(clickableSpan2, secondLength, secondLength + linkLength, 0);
		
		// Matches the coloring rule above, so the third range is clickable only when it is also
		// colored.
		if(!TextUtils.isEmpty(companyName))
		{
			spanable.setSpan(clickableSpan3, thirdColorLength, thirdColorLength + length, 0);
		}
		
		return spanable;
	}

	/**
	 * 读取协议标志
	 * 
	 * @return 标志，读取结果为 -1 时返回 6
	 */
	private int getAgreementFlag() {
		int flag = StringDecoder.getInstance().readFlag();

		if (flag == -1) {
			flag = 6;
		}

		return flag;
	}

	/**
	 * Logs an event, shows the confirmation dialog and hides the main view. The ok button leaves
	 * exactly as the tag-2 button does. The close icon always brings the main view back.
	 */
	private void showCancelDialog(final int flag) {
		AnalyticsSdk.trackEvent(LocaleInfo.decode(new byte [] {}, 99));

		cancelDialog =  createMyDialog(this, "", this.getString(R.string.vc9), 
				this.getString(R.string.t68), 

				// 确定按钮
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AnalyticsSdk.trackEvent(TextDecoder.decode(new byte [] {}, 107));
						cancelDialog.cancel();
						SettingsHelper.getInstance(LorleZaActivity.this).setFlag();
						if (SettingsHelper.getInstance(LorleZaActivity.this).callback != null) {
							SettingsHelper.getInstance(LorleZaActivity.this).callback.onExit();
						}
						LorleZaActivity.this.finish();
					}
				}, 

				// 取消按钮
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AnalyticsSdk.trackEvent(TextDecoder.decode(new byte [] {}, 88));
						// Only flags 3 and 6 let the cancel button leave the screen. For example,
						// declining with flag 5 opens this dialog, and pressing cancel there only
						// restores the main view.
						if (flag == 3 || flag == 6) {
							cancelDialog.cancel();
							closeDialog();
						} else {
							cancelDialog.cancel();
							rootView.setVisibility(View.VISIBLE);
						}
					}
				}, 

				// 关闭图标
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						AnalyticsSdk.trackEvent(LocaleInfo.decode(new byte [] {}, 26));
						cancelDialog.cancel();
						rootView.setVisibility(View.VISIBLE);
					}
				});
		// Without these, back or an outside touch would dismiss the dialog while rootView stayed
		// invisible.
		cancelDialog.setCancelable(false);
		cancelDialog.setCanceledOnTouchOutside(false);
		cancelDialog.show();
		rootView.setVisibility(View.INVISIBLE); // 隐藏界面
	}

	@Override
	public void onClick(View v) {
		// Tags are set in onCreate: 1 close, 2 the positive button, 3 decline; the cast assumes
		// Integer tags, which holds for all three.
		if (v.getTag() != null) {
			int tag = (Integer) v.getTag();

			switch (tag) {
			case 1:// 关闭按钮
				{
					AnalyticsSdk.trackEvent(TextDecoder.decode(new byte [] {}, 189));
					int flag = getAgreementFlag();
					// Close confirms for flags 2, 3, 5 and 6, while decline below confirms only
					// for 5 and 6. A missing flag (-1, read as 6) confirms on both.
					if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
						showCancelDialog(flag);
					} else {
						closeDialog();
					}
					break;					
				}
			case 2:
				{
					AnalyticsSdk.trackEvent(TextDecoder.decode(new byte [] {}, 54));
					SettingsHelper.getInstance(LorleZaActivity.this).setFlag();
					if (SettingsHelper.getInstance(LorleZaActivity.this).callback != null) {
						SettingsHelper.getInstance(LorleZaActivity.this).callback.onExit();
					}
					LorleZaActivity.this.finish();				
					break;					
				}
				

			case 3: // 不同意按钮
				{
					AnalyticsSdk.trackEvent(TextDecoder.decode(new byte [] {}, 190));

					int flag = getAgreementFlag();
					if (flag == 5 || flag == 6) {
						showCancelDialog(flag);
					} else {
						closeDialog();
					}
					break;
				}			
			}
		}
		else if(v.getId() == R.id.slf)
		{
			String link = Settings.getSettings().openLink(this, flag);
			if(!TextUtils.isEmpty(link))
			{
				Settings.getSettings().openUrl(this, link);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On Android 8.0 devices with a target of P or higher the orientation request is skipped
		// and only logged; otherwise the configured orientation is applied.
		if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			Logger2.log(TextDecoder.decode(new byte [] {}, 84), TextDecoder.decode(new byte [] {}, 82));
		} else {
			setRequestedOrientation(Settings.getSettings().getOrientation());
		}

		// Settings is initialized before super.onCreate and before any getter below reads it.
		Settings.getSettings().init(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.iit);

		rootView = this.findViewById(R.id.qi5);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content,
		// centered.
		getWindow().setLayout(-1, -2);
		getWindow().setGravity(Gravity.CENTER);

		// 获取各个控件
		
		TextView textIdCard = findViewById(R.id.eu6);
		TextView textHeath = findViewById(R.id.npt);
		TextView textKnowledge = findViewById(R.id.adj);
		
		// All three notices start hidden; each is shown when any text entry contains its marker.
		// When there are no entries, only the health notice is shown.
		textIdCard.setVisibility(View.GONE);
		textHeath.setVisibility(View.GONE);
		textKnowledge.setVisibility(View.GONE);
		
		String[] texts = Settings.getSettings().getTexts();
		if(texts != null && texts.length > 0){
			
			for(int i=0; i < Settings.getSettings().getTexts().length; i++){
				String symbol = Settings.getSettings().getTexts()[i];
				if(symbol.contains(TextDecoder.decode(new byte [] {}, 217))){
					textHeath.setVisibility(View.VISIBLE);
					textHeath.setText(getResources().getString(R.string.edj) + getResources().getString(R.string.rto));
				}
				
				if(symbol.contains(TextDecoder.decode(new byte [] {}, 90))){
					textIdCard.setVisibility(View.VISIBLE);
					textIdCard.setText(getResources().getString(R.string.kjw) + getResources().getString(R.string.hwg));
				}
				
				if(symbol.contains(TextDecoder.decode(new byte [] {}, 71))){
					textKnowledge.setVisibility(View.VISIBLE);
					textKnowledge.setText(getResources().getString(R.string.sqx) + getResources().getString(R.string.rk9));
				}
			}

		}else{
			textHeath.setVisibility(View.VISIBLE);
			textHeath.setText(getResources().getString(R.string.edj) + getResources().getString(R.string.rto));
		}

		companyIndex = getIntent().getIntExtra(TextDecoder.decode(new byte [] {}, 198), 0);


		TextView tvAgreement = findViewById(R.id.dn0);
		tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(createSpannableString(0),TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.smq);
		// These tags drive the switch in onClick; changing one reroutes that button.
		closeBtn.setTag(1);
		nagativeBtn = findViewById(R.id.gh9);
		nagativeBtn.setTag(3);
		positiveBtn = findViewById(R.id.inx);
		positiveBtn.setTag(2);
		ageAppropriateTips = findViewById(R.id.slf);
		
		Logger2.log(LocaleInfo.decode(new byte [] {}, 4), TextDecoder.decode(new byte [] {}, 197) + Settings.getSettings().getFlag());

		flag = Settings.getSettings().getFlag();
		// Ratings 1 to 3 each pick an image; any other value hides the tip, which then cannot be
		// tapped either.
		switch(flag)
		{
			case 1:
				ageAppropriateTips.setVisibility(View.VISIBLE);
				ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.t47));
			    break;
	        case 2:
	        	ageAppropriateTips.setVisibility(View.VISIBLE);
	        	ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.n87));
	            break;
	        case 3:
	        	ageAppropriateTips.setVisibility(View.VISIBLE);
	        	ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.u78));
	            break;
	        default:
	        	ageAppropriateTips.setVisibility(View.GONE);
			    break;
		}

		closeBtn.setOnClickListener(this);
		nagativeBtn.setOnClickListener(this);
		positiveBtn.setOnClickListener(this);
		ageAppropriateTips.setOnClickListener(this);

		// This local shadows the rating field; it holds the agreement flag, and decline is visible
		// only for 4, 5 or 6.
		int flag = getAgreementFlag();

		if (flag == 4 || flag == 5 || flag == 6) {
			nagativeBtn.setVisibility(View.VISIBLE);
		} else {
			nagativeBtn.setVisibility(View.GONE);
		}		
		AdInfo.hideSystemUi(this);

		AnalyticsSdk.trackEvent(TextDecoder.decode(new byte [] {}, 16));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
