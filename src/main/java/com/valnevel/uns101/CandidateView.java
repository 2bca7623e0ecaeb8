/*
 * Builds and runs the key and candidate panel of an input method. The panel has two rows of
 * candidate buttons, an editing bar with a text box, four rows of keys and an about page. The
 * buttons are created in code inside an inflated layout. Each press goes through doClickWork,
 * which packs cursor position, key mode and key id into one number for the hosting
 * ValneVelInputService. doJnitOpCmd then decodes the packed digits of the reply to switch modes,
 * relabel keys, fill candidates and edit the text box. finishJavaProcess restyles keys and hint
 * texts from the same reply. Key mode, cursor position and the counters are static, so all
 * instances share them.
 */
package com.valnevel.uns101;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A key's identity is its view id: 0–9 for the editing-bar keys, i*10+j for key row i (1–4) and
 * column j, 70–79 and 80–89 for the two candidate rows, and 91–99 for the page, vowel, edit, hint
 * and settings buttons; keyBtnList is filled in the same order, so keyBtnList.get(id) gives the
 * button for ids 0–49.
 */
public class CandidateView extends LinearLayout {
	/**
	 * Every press calls into it for vibration, sound, lookups, backspace, newline, send and
	 * settings, so setDelegate must run before the first press.
	 */
	public ValneVelInputService mDelegate;// ←重要
	public Setting mDelegateSetting;
	public Setting toSet;
	/**
	 * Counts lookup calls; onFinishInflate resets it to 0, and the constructor reads the saved
	 * setting file only while it is still 0.
	 */
	public static int comClock = 0;
	/**
	 * Counts Send presses made in phonetic mode (keyMode 1); finishJavaProcess picks the hint
	 * texts from its value.
	 */
	public static int enterClock = 0; // about 計次
	public static boolean updateHeadDone = false;
	public static boolean updateHeadFinish = false;
	public static boolean updateAdvDone = false;
	/**
	 * 1 phonetic keys, 2 candidate paging, 5, 6 and 7 the enLwLable, enUpLable and numSLable key
	 * sets, 8 the about page; it becomes the hundreds digit of each lookup code.
	 */
	public static int keyMode = 0;
	/**
	 * Cursor start in the edit box, refreshed before lookups and edits; it becomes the thousands
	 * and higher digits of the lookup code.
	 */
	public static int evPosn = 0;
	/**
	 * Loaded from the setting file as the hundreds and thousands digits of the stored number.
	 */
	public static int prefertHeight = 60;
	public static int theHeight = 60;
	public static int oldHeight = 60;
	/**
	 * Last two digits of the stored setting number; copied into theStyle, which indexes aaXmlRid,
	 * so it must stay within 0–30.
	 */
	public static int preferStyle = 1;
	public static int theStyle = 1;
	public static int oldStyle = 1;
	/**
	 * Key background drawables indexed by theStyle; styles up to 15 pair with color1A/color1B text
	 * colours, higher ones with color2A/color2B.
	 */
	private static int[] aaXmlRid = new int[31];
	public LinearLayout advBarBkg;
	private LinearLayout focusBar;
	private LinearLayout focusWin;
	private LinearLayout editBar;
	private EditText ev;
	public LinearLayout viewFram1, viewFram2;
	public Button vv, btn0Adv, btn1Adv, btn2Adv, btnWatch;
	public RepeatingImageButton longVv;
	private Button btnPage, btnVowel, btnSetMan;
	private ArrayList<Button> can1PgBtnList, can2PgBtnList, can3PgBtnList, keyBtnList;
	public ArrayList<Button> canTopBtnList00, canTopBtnList11;
	/**
	 * Reply of the last lookup: entries 1–3 are packed decimal status numbers, 4 is text to insert
	 * into the edit box, 5 data to store, 10–19 and 20–29 the two candidate rows, and 30 onward
	 * paged candidates; an empty string ends each group.
	 */
	String inptArray[];
	String inptArray11;
	/**
	 * Shown together on the hint button after each press, then reset to "$".
	 */
	public String javaShow1 = "$", javaShow2 = "$", javaShow3 = "$";
	/**
	 * theKeyCode is the id of the current press and oldKeyCode the one before; mode 5 compares
	 * them to spot a repeated press.
	 */
	public int theKeyCode = 0, oldKeyCode = 0;
	/**
	 * oldFunLabel keeps the previous reply's function-label digit, which decides whether keys 40
	 * and 41 leave phonetic mode; while oldttPagePosCN is 1, blank candidate buttons still reach
	 * the lookup.
	 */
	public int oldKeyMode = 0, oldFunLabel = 0, oldttPagePosCN = 0;
	public int textKeySize = 25, textCanSize = 22, textAdvPageSize = 35;
	private int color1A = Color.CYAN, color1B = 0xffaaff00, color2A = 0xff000000,
			color2B = 0xff0044aa;
	private int colorAA = Color.WHITE, colorBB = Color.WHITE;
	private int colorWHITE = Color.WHITE, colorBLACK = Color.BLACK;
	/**
	 * Columns per key row and candidate buttons per candidate row; a reply count digit of 9 is
	 * widened to this value.
	 */
	final int maxKeyNo = 10;
	// keyboard key numbers
	final int keyPage = 91, keyVowel = 92, viewEdit = 93;
	/**
	 * These ids lie above the 0–89 range of key and candidate buttons, so doJnitOpCmd can tell
	 * them apart.
	 */
	final int key00Adv = 94, key11Adv = 95, key22Adv = 96, keybtnWatch = 97,
			keyNext = 98, keyReturn = 99;
	// defind keyMode Button
	final int keyBack = 46;
	/**
	 * Keys share ids and take their meaning from keyMode: 41 leaves phonetic mode for letters or
	 * returns to it, 40 switches to numbers or back to letters.
	 */
	final int keyChiToEn = 41, keyChiToNum = 40, keyToChi = 41,
			keyToNumEn = 40, keyToUpLow = 42, keySend = 47;
	/**
	 * 47 is also keySend; it leaves paging only in keyMode 2 and sends the text in other modes.
	 */
	final int keyPgBack = 44, keyPgAgain = 45, keyExit = 47;
	/**
	 * Holds keybar0 to keybar5; only rows 1–4 get keys, while 0 and 5 are hidden.
	 */
	private LinearLayout[] barView = new LinearLayout[7];
	/**
	 * Labels for the ten columns of key row 4 while paging: slots 0–2 show the stage between angle
	 * marks, and slots 5 and 6 show Λ and V.
	 */
	private String[] pgStr = { " ", " ", " ", " ", " ", "Λ", "V", " ", " "," "};
	/**
	 * isLong is set by the repeat listener of the held backspace key; once toBackspace sets
	 * testLong, both backspace methods do nothing.
	 */
	public boolean isLong = false;
	public boolean testLong = false;

	/**
	 * Height comes from the static theHeight at the moment an instance is created.
	 */
	private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, theHeight, 1),
			lp01 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1);
	public LinearLayout.LayoutParams lp02 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 60, 1);
	public Context ctx;
	public DealStorage stog;

	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		// Reads and writes the setting file and the storage data named in replies.
		stog = new DealStorage(this);

		// Taken before the setting file is read, then set again below if the file is loaded.
		theStyle = preferStyle;
		aaXmlRid[0] = R.drawable.btn_aa00;
		aaXmlRid[1] = R.drawable.btn_aa01;
		aaXmlRid[2] = R.drawable.btn_aa02;
		aaXmlRid[3] = R.drawable.btn_aa03;
		aaXmlRid[4] = R.drawable.btn_aa04;
		aaXmlRid[5] = R.drawable.btn_aa05;
		aaXmlRid[6] = R.drawable.btn_aa06;
		aaXmlRid[7] = R.drawable.btn_aa07;
		aaXmlRid[8] = R.drawable.btn_aa08;
		aaXmlRid[9] = R.drawable.btn_aa09;
		aaXmlRid[10] = R.drawable.btn_aa10;
		aaXmlRid[11] = R.drawable.btn_aa11;
		aaXmlRid[12] = R.drawable.btn_aa12;
		aaXmlRid[13] = R.drawable.btn_aa13;
		aaXmlRid[14] = R.drawable.btn_aa14;
		aaXmlRid[15] = R.drawable.btn_aa15;
		aaXmlRid[16] = R.drawable.btn_aa16;
		aaXmlRid[17] = R.drawable.btn_aa17;
		aaXmlRid[18] = R.drawable.btn_aa18;
		aaXmlRid[19] = R.drawable.btn_aa19;
		aaXmlRid[20] = R.drawable.btn_aa20;
		aaXmlRid[21] = R.drawable.btn_aa21;
		aaXmlRid[22] = R.drawable.btn_aa22;
		aaXmlRid[23] = R.drawable.btn_aa23;
		aaXmlRid[24] = R.drawable.btn_aa24;
		aaXmlRid[25] = R.drawable.btn_aa25;
		aaXmlRid[26] = R.drawable.btn_aa26;
		aaXmlRid[27] = R.drawable.btn_aa27;
		aaXmlRid[28] = R.drawable.btn_aa28;
		aaXmlRid[29] = R.drawable.btn_aa29;
		aaXmlRid[30] = R.drawable.btn_aa30;
		// load saved height and style on first use
		if (comClock == 0 && prefertHeight == 60 && preferStyle == 1) {
			// Loads only before any lookup and while height and style still hold their defaults,
			// so a preference already changed in memory is kept.
			if (stog.check_settingFile_exit()) {
				String defaultStr = stog.readSettingFile();
				// The file holds a decimal number: 6003 gives height (6003/100)%100 = 60 and style
				// 6003%100 = 3; non-numeric content makes parseInt throw NumberFormatException out
				// of the constructor.
				int defaultNum = Integer.parseInt(defaultStr);
				prefertHeight = (defaultNum / 100) % 100;
				preferStyle = defaultNum % 100;
				theStyle = preferStyle;
			}
		}
	}

	public void dovibration(int time) {
		mDelegate.vibrator(time);
	}

	public void dosound(int time) {
		mDelegate.sound(time);

	}

	/**
	 * Child views can be found only after inflation, so the panel is built here; the lookup
	 * counter restarts at 0.
	 */
	public void onFinishInflate() {
		super.onFinishInflate();
		establishViews();
		comClock = 0;
	}

	public void setDelegate(ValneVelInputService target) {
		mDelegate = target;
	}
	public ValneVelInputService getDelegate() {
		return mDelegate;
	}

	/**
	 * Example: cursor 3, keyMode 1 and key 25 give 3*1000+1*100+25 = 3125; a key id of 100 or more
	 * would carry into the mode digit. The reply stays in inptArray for doJnitOpCmd and
	 * fillCanTextAll.
	 */
	public String[] communicateJni(int keyCode) {
		int clickCode = evPosn * 1000 + keyMode * 100 + keyCode;
		inptArray = getDelegate().serveCommunicateJni(clickCode);
		comClock++;
		return inptArray;
	}

	/**
	 * Sends the edit box text to the service and keeps its reply; doJnitOpCmd calls it when a
	 * reply's phrase digit is 1.
	 */
	public String communicateJni11(String strToC) {
		inptArray11 = getDelegate().serveCommunicateJni11(strToC);
		return inptArray11;
	}

	public static void setKeyMode(int newKeyMode) {
		keyMode = newKeyMode;
	}

	public void establishViews() {
		// Style picks the normal text colour for the keys.
		if (theStyle <= 15) {
			colorAA = color1A;
			colorBB = color1B;
		} else {
			colorAA = color2A;
			colorBB = color2B;
		}
		viewFram1 = (LinearLayout) findViewById(R.id.key1Fram);
		viewFram2 = (LinearLayout) findViewById(R.id.key2Fram);
		setBackgroundColor(getResources().getColor(R.color.candidate_background));
		canTopBtnList00 = new ArrayList<Button>();
		canTopBtnList11 = new ArrayList<Button>();
		keyBtnList = new ArrayList<Button>();
		can1PgBtnList = new ArrayList<Button>();
		can2PgBtnList = new ArrayList<Button>();
		can3PgBtnList = new ArrayList<Button>();

		// The hint button sits in a bar that starts hidden; focusBar is a working variable reused
		// for each bar below.
		focusBar = (LinearLayout) findViewById(R.id.hintbar);
		btnWatch = new Button(ctx);
		btnWatch.setPadding(0, 1, 0, 5);
		btnWatch.setTextSize(20);
		btnWatch.setText("特別提示");
		btnWatch.setId(keybtnWatch);
		focusBar.addView(btnWatch, lp01);
		focusBar.setVisibility(View.GONE);
		

		focusBar = (LinearLayout) findViewById(R.id.canTopbar00);
		focusWin = (LinearLayout) findViewById(R.id.canTopWin00);

		// Eleven buttons: ten candidates with ids 70–79, and an eleventh, btn0Adv, shown when the
		// row has no candidates.
		for (int i = 0; i < (maxKeyNo + 1); i++) {
			Button b = new Button(ctx);
			b.setPadding(1, 1, 1, 5);
			b.setTextSize(textCanSize);
			b.setTextColor(colorBLACK);
			b.setBackgroundResource(R.drawable.can03);
			if (i == maxKeyNo) {
				b.setId(key00Adv);
				b.setText(" ");
				btn0Adv = b;
			} else {
				b.setId(i + 70);
				canTopBtnList00.add(b);
			}
			focusWin.addView(b, lp01);
			b.setOnClickListener(new ButtonOnClickListener(this));
			b.setLines(1);
		}

		btnVowel = (Button) findViewById(R.id.toVowelBtn);
		btnVowel.setPadding(1, 1, 5, 1);
		btnVowel.setText("韵");
		btnVowel.setTextColor(colorWHITE);
		btnVowel.setTextSize(textKeySize);
		btnVowel.setId(keyVowel);
		btnVowel.setOnClickListener(new ButtonOnClickListener(this));

		focusBar = (LinearLayout) findViewById(R.id.canTopbar);
		focusWin = (LinearLayout) findViewById(R.id.canTopWin);
		// Same layout for the second candidate row: ids 80–89, with btn1Adv as the eleventh.
		for (int i = 0; i < 11; i++) {
			Button b = new Button(ctx);
			b.setPadding(1, 1, 1, 5);
			b.setTextSize(textCanSize);
			b.setTextColor(colorBLACK);
			b.setBackgroundResource(R.drawable.can03);
			if (i == maxKeyNo) {
				b.setId(key11Adv);
				b.setText(" ");
				btn1Adv = b;
			} else {
				b.setId(i + 80);
				canTopBtnList11.add(b);
			}
			focusWin.addView(b, lp01);
			b.setOnClickListener(new ButtonOnClickListener(this));
			b.setLines(1);
		}
		btnPage = (Button) findViewById(R.id.toPageBtn);
		btnPage.setPadding(1, 1, 5, 1);
		btnPage.setText("V");
		btnPage.setTextColor(colorWHITE);
		btnPage.setTextSize(textKeySize);
		btnPage.setId(keyPage);
		btnPage.setOnClickListener(new ButtonOnClickListener(this));

		focusBar = editBar = (LinearLayout) findViewById(R.id.editbar);
		editBar.setBackgroundColor(0xffccccee);
		focusWin = (LinearLayout) findViewById(R.id.btnWin);
		// Editing-bar keys take ids 0–9 and keyBtnList indexes 0–9; only columns 6 and 7 are
		// shown.
		for (int j = 0; j < maxKeyNo; j++) {
			Button b = new Button(ctx);
			b.setPadding(0, 1, 0, 5);
			b.setTextSize(textKeySize);
			b.setBackgroundDrawable(getResources().getDrawable(
					aaXmlRid[theStyle]));
			keyBtnList.add(b);
			b.setId(j);
			b.setText(Const.chinLable[0][j]);
			focusWin.addView(b, lp01);
			b.setOnClickListener(new ButtonOnClickListener(this));
			if (j <= 5 || j >= 8) {
				b.setVisibility(View.GONE);
			}
		}
		focusWin = (LinearLayout) findViewById(R.id.editWin);
		btn2Adv = new Button(ctx);
		btn2Adv.setPadding(1, 1, 5, 1);
		btn2Adv.setText("  ");
		btn2Adv.setTextColor(colorBLACK);
		btn2Adv.setTextSize(textCanSize + 3);
		btn2Adv.setBackgroundResource(R.drawable.can04);
		btn2Adv.setId(key22Adv);
		btn2Adv.setOnClickListener(new ButtonOnClickListener(this));
		focusWin.addView(btn2Adv, lp01);
		focusWin.setBackgroundColor(0xffccccee);
		focusWin.setBackgroundResource(R.drawable.can02);
		ev = new EditText(ctx);
		ev.setPadding(10, 0, 40, 0);
		ev.setBackgroundColor(Color.LTGRAY);
		ev.setTextSize(textKeySize);
		ev.setTextColor(0xff000000);
		ev.setSingleLine();
		ev.setId(viewEdit);
		focusWin.addView(ev);

		barView[0] = (LinearLayout) findViewById(R.id.keybar0);
		barView[1] = (LinearLayout) findViewById(R.id.keybar1);
		barView[2] = (LinearLayout) findViewById(R.id.keybar2);
		barView[3] = (LinearLayout) findViewById(R.id.keybar3);
		barView[4] = (LinearLayout) findViewById(R.id.keybar4);
		barView[5] = (LinearLayout) findViewById(R.id.keybar5);
		barView[0].setVisibility(View.GONE);
		barView[5].setVisibility(View.GONE);
		// Rows 1–4 append to keyBtnList in row order, keeping index equal to id 10–49. can1, can2
		// and can3PgBtnList collect, row by row, the buttons in the first six, four and two
		// columns, for pages of 6, 4 and 2 columns.
		for (int i = 1; i < 5; i++) {
			barView[i].setLayoutParams(lp);
			for (int j = 0; j < maxKeyNo; j++) {
				// Id 46 is a repeating image button for a held backspace. An unattached Button
				// takes its keyBtnList slot so later indexes still match ids, and restyling of 46
				// goes to longVv instead.
				if (i == 4 && j == 6) {
					RepeatingImageButton bb = new RepeatingImageButton(ctx);
					bb.setId(i * 10 + j);
					bb.setBackgroundResource(R.drawable.vw08);
					barView[i].addView(bb, lp);
					longVv = bb;
					// placeholder so that keyBtnList keeps index 46
					Button b = new Button(ctx);
					keyBtnList.add(b);
					bb.setOnClickListener(new RepeatingImageButton(this, ctx));
					// Each repeat while the key is held runs as a normal press of 46 through
					// doClickWork with select 2. Once the box is empty or the cursor is at its
					// start, it goes to toLongBackspaceLong, which forwards backspace to the
					// service.
					bb.setRepeatListener(new RepeatingImageButton.RepeatListener() {
						public void onRepeat(View v, long duration,
								int repeatcount) {
							// update on repeat
							isLong = true;
	
							evPosn = ev.getSelectionStart();
							if (ev.length() == 0 || evPosn == 0) {
								toLongBackspaceLong(v);
							} else
								doClickWork(v, 2);
						}
	
					}, 100);
				} else {
					Button b = new Button(ctx);
					b.setPadding(0, 1, 0, 5);
					if (i == 4) {
						b.setTextSize(textCanSize);
					} else {
						b.setTextSize(textKeySize);
					}
					b.setBackgroundDrawable(getResources().getDrawable(
							aaXmlRid[theStyle]));
					keyBtnList.add(b);
					if (j < 2)
						can3PgBtnList.add(b);
					if (j < 4)
						can2PgBtnList.add(b);
					if (j < 6)
						can1PgBtnList.add(b);
					b.setId(i * 10 + j);
					b.setText(Const.chinLable[i][j]);
					barView[i].addView(b, lp);
					b.setOnClickListener(new ButtonOnClickListener(this));
					b.setLines(1);
				}
			}
		}
		// The asset about page fills the second frame that setPageAdv shows; its two buttons get
		// ids 98 and 99.
		viewAdver = (LinearLayout) findViewById(R.id.graphAdvBar);
		vv = new Button(ctx);
		View aboutView = View.inflate(ctx, R.layout.setting_about, null);
		WebView webview = (WebView) aboutView.findViewWithTag("webview");
		webview.loadUrl("file:///android_asset/about1.html");
		viewAdver.addView(aboutView,lp01);
		btnSetMan = (Button) findViewById(R.id.toSiteBtn);
		btnSetMan.setPadding(1, 1, 5, 1);
		btnSetMan.setText("设定");
		btnSetMan.setTextSize(textCanSize);
		btnSetMan.setId(keyNext);
		btnSetMan.setOnClickListener(new ButtonOnClickListener(this));
		btnSetMan = (Button) findViewById(R.id.toBackBtn);
		btnSetMan.setPadding(1, 1, 5, 1);
		btnSetMan.setText("返回");
		btnSetMan.setTextSize(textCanSize);
		btnSetMan.setId(keyReturn);
		btnSetMan.setOnClickListener(new ButtonOnClickListener(this));
		// If use at first time,Setting below
		viewFram2.setVisibility(View.GONE);
		btn0Adv.setTextSize(16);
		btn1Adv.setTextSize(16);
		btn2Adv.setTextSize(16);
		setTopAdv();
		setKeyMode(1);
		toPhoneticView();

	}

	/**
	 * A count of 0 shows that row's hint button instead of candidates and hides the page button,
	 * and for the first row the vowel button too. Buttons at index count and above are hidden, so
	 * 10 shows all. In paging mode any candidates get can04 and the count-pair highlights are
	 * skipped.
	 */
	public void setCanTopBtnNum(int num00, int num11) {
		if (num00 == 0) {
			btn0Adv.setVisibility(View.VISIBLE);
			btnPage.setVisibility(View.GONE);
			btnVowel.setVisibility(View.GONE);
		} else {
			btn0Adv.setVisibility(View.GONE);
		}
		for (int i = 0; i < 10; i++) {
			Button b = canTopBtnList00.get(i);
			b.setBackgroundResource(R.drawable.can03);
			if (i < num00) {
				b.setVisibility(View.VISIBLE);
			} else{
				b.setVisibility(View.GONE);
			}
		}
		if (num11 == 0) {
			btn1Adv.setVisibility(View.VISIBLE);
			btnPage.setVisibility(View.GONE);
		} else {
			btn1Adv.setVisibility(View.GONE);
		}
		for (int i = 0; i < 10; i++) {
			Button b = canTopBtnList11.get(i);
			b.setBackgroundResource(R.drawable.can03);
			if (i < num11) {
				b.setVisibility(View.VISIBLE);
			} else
				b.setVisibility(View.GONE);
		}
		if (keyMode == 2) {
			if (num00 != 0 || num11 != 0) {
				for (int i = 0; i < 10; i++) {
					canTopBtnList00.get(i).setBackgroundResource(R.drawable.can04);
					canTopBtnList11.get(i).setBackgroundResource(R.drawable.can04);
				}
				return;
			}
		}
		// Count pairs highlight part of a row: 8/4 the first four of row two (can01), 4/7 the same
		// four (can06), 8/7 the first four of row one unless the press was itself a candidate (ids
		// 70–89), and 8/2 the first two of row two.
		if (num00 == 8 && num11 == 4) {
			for (int i = 0; i < 4; i++) {
				canTopBtnList11.get(i).setBackgroundResource(R.drawable.can01);
			}
		} else if (num00 == 4 && num11 == 7) {
			for (int i = 0; i < 4; i++) {
				canTopBtnList11.get(i).setBackgroundResource(R.drawable.can06);
			}
		} else if (num00 == 8 && num11 == 7) {
			if (theKeyCode < 70 || theKeyCode > 89) {
				for (int i = 0; i < 4; i++) {
					canTopBtnList00.get(i).setBackgroundResource(R.drawable.can06);
				}
			}
		} else if (num00 == 8 && num11 == 2) {
			for (int i = 0; i < 2; i++) {
				canTopBtnList11.get(i).setBackgroundResource(R.drawable.can05);
			}
		}
	}

	/**
	 * Restyles function keys 40–47 and relabels them from the label set of the current keyMode;
	 * other modes keep the old text. Id 46's background goes on longVv because keyBtnList holds a
	 * placeholder there.
	 */
	private void functionKeyShow() {
		for (int k = 40; k <= 47; k++) {
			int i = k / 10, j = k % 10;
			Button b = keyBtnList.get(i * 10 + j);
			if (k >= 40 && k <= 43) {
				b.setBackgroundResource(R.drawable.vw09);
			} else if (k == 44) {
				b.setBackgroundResource(R.drawable.vw05a);
			} else if (k == 45) {
				b.setBackgroundResource(R.drawable.vw05b);
			} else if (k == 46) {
				longVv.setBackgroundResource(R.drawable.vw08);
			} else if (k == 47) {
				b.setBackgroundResource(R.drawable.vw06);
			}
			b.setTextColor(colorWHITE);
			b.setTextSize(textCanSize);
			if (k == 41)
				b.setTextColor(0xffff5555);
			if (keyMode == 1) {
				b.setText(Const.chinLable[i][j]);
			} else if (keyMode == 5) {
				b.setText(Const.enLwLable[i][j]);
			} else if (keyMode == 6) {
				b.setText(Const.enUpLable[i][j]);
			} else if (keyMode == 7) {
				b.setText(Const.numSLable[i][j]);
			}
		}
	}

	/**
	 * Switches to phonetic keys: hides the about frame, shows both hint buttons, relabels
	 * editing-bar columns 6–7 and rows 1–4 from Const.chinLable, and hides columns 8 and 9; the
	 * function row is then restyled, and key 41 gets its own background.
	 */
	public void toPhoneticView() {
		viewFram2.setVisibility(View.GONE);
		viewFram1.setVisibility(View.VISIBLE);
		btnVowel.setVisibility(View.GONE);
		setCanTopBtnNum(0, 0);
		for (int k = 6; k < maxKeyNo * 5; k++) {
			int i = k / maxKeyNo, j = k % maxKeyNo;
			// Row 0 is touched only at columns 6 and 7.
			if ((i != 0 || (k >= 6 && k <= 7))) {
				Button b = keyBtnList.get(i * 10 + j);
				if (j >= 8) {
					b.setVisibility(View.GONE);
				} else {
					b.setVisibility(View.VISIBLE);
					b.setBackgroundDrawable(getResources().getDrawable(
							aaXmlRid[theStyle]));
					b.setTextSize(textKeySize - 3);
					b.setTextColor(colorAA);
					b.setPadding(0, 1, 0, 5);
					b.setText(Const.chinLable[i][j]);
				}
			}
		}
		functionKeyShow();
		keyBtnList.get(41).setBackgroundResource(R.drawable.vw02fb);
	}

	/**
	 * theKeyCode here is the parameter, not the field. From 5 or 6, key 40 goes to 7; 5 with 42
	 * goes to 6; 6 with 42 goes to 5; 7 with 40 goes to 5; from mode 1 or 2, key 41 goes to 5 and
	 * 40 to 7. Example: mode 5 and key 42 give keyMode 6, and all keys take enUpLable labels.
	 */
	public void toNormalView(int theKeyMode, int theKeyCode) {
		Button b;
		setCanTopBtnNum(10, 10);
		btnPage.setVisibility(View.GONE);
		btnVowel.setVisibility(View.GONE);
		for (int k = 0; k < maxKeyNo * 5; k++) {		
			int i = k / maxKeyNo, j = k % maxKeyNo;
			b = keyBtnList.get(k);
			if (i == 4) {
				b.setTextSize(textCanSize);
			} else {
				b.setTextSize(textKeySize);
			}
			b.setBackgroundDrawable(getResources().getDrawable(
					aaXmlRid[theStyle]));
			// Recomputed on every pass from the parameters, so every pass agrees; from mode 1 or 2
			// the first pass sets 5 or 7, and later passes take the else branch with that mode.
			if ((theKeyMode == 5 || theKeyMode == 6) && theKeyCode == 40) {
				keyMode = 7;
			} else if (theKeyMode == 5 && theKeyCode == 42) {
				keyMode = 6;
			} else if (theKeyMode == 6 && theKeyCode == 42) {
				keyMode = 5;
			} else if (theKeyMode == 7 && theKeyCode == 40) {
				keyMode = 5;
			}
			if (keyMode <= 2) {
				if (theKeyCode == 41) {
					b.setText(Const.enLwLable[i][j]);
					keyMode = 5;
				} else if (theKeyCode == 40) {
					b.setText(Const.numSLable[i][j]);
					keyMode = 7;
				}
			} else {
				if (keyMode == 5)
					b.setText(Const.enLwLable[i][j]);
				else if (keyMode == 6)
					b.setText(Const.enUpLable[i][j]);
				else if (keyMode == 7)
					b.setText(Const.numSLable[i][j]);
			}
			b.setPadding(0, 1, 0, 5);
			// Mode keys 40–42 take white text, and the rest take the style colour.
			if (k >= 40 && k <= 42)
				b.setTextColor(colorWHITE);
			else
				b.setTextColor(colorAA);
		}
		// Both candidate rows get the fixed label table of the new mode.
		for (int i = 0; i < 10; i++) {
			b = canTopBtnList00.get(i);
			if (keyMode == 5)
				b.setText(Const.topCan5[0][i]);
			else if (keyMode == 6)
				b.setText(Const.topCan6[0][i]);
			else if (keyMode == 7)
				b.setText(Const.topCan7[0][i]);
			b = canTopBtnList11.get(i);
			if (keyMode == 5)
				b.setText(Const.topCan5[1][i]);
			else if (keyMode == 6)
				b.setText(Const.topCan6[1][i]);
			else if (keyMode == 7)
				b.setText(Const.topCan7[1][i]);
		}
		functionKeyShow();
	}

	/**
	 * Turns rows 1–3 into blank candidate slots and keeps columns below ttPageBtnNum; for example,
	 * 4 leaves columns 0–3, twelve slots. Row 4 becomes the paging bar, labelled from pgStr by
	 * column, with 47 and 46 (through longVv) given their own backgrounds.
	 */
	public void toCanPageView(int ttPageBtnNum) {
		for (int k = maxKeyNo; k < 4 * maxKeyNo; k++) {
			int j = k % maxKeyNo;
			Button b = keyBtnList.get(k);
			b.setBackgroundResource(R.drawable.can04);
			b.setTextSize(textCanSize);
			b.setTextColor(0xff000000);
			b.setText("");
			b.setVisibility(View.VISIBLE);
			if (j >= ttPageBtnNum) {
				b.setVisibility(View.GONE);
			}
		}
		for (int k = 40; k <= 47; k++) {
			int i = k % 10;
			Button b = keyBtnList.get(k);
			if (k == 47) {
				b.setBackgroundResource(R.drawable.vw07);
			} else {
				b.setBackgroundResource(R.drawable.vw09);
			}
			if (k == 46) {
				longVv.setBackgroundResource(R.drawable.vw10);
			}
			b.setTextSize(textCanSize);
			b.setPadding(0, 1, 0, 5);
			b.setText(pgStr[k % 10]);
			b.setTextColor(colorWHITE);
		}
	}

	private LinearLayout viewAdver;

	/**
	 * Starting hint texts; finishJavaProcess later changes them by enterClock.
	 */
	public void setTopAdv() {
		btn0Adv.setText("每字2键，打拼音的头尾(额Ee)");
		btn1Adv.setText("三字词或长词，打前三字+空格");
		btn2Adv.setText("一分钟使用说明");
		btn2Adv.setLines(1);
	}

	/**
	 * Hides the key frame and shows the about frame; the caller sets keyMode 8.
	 */
	public void setPageAdv(int advNum) {
		viewFram1.setVisibility(View.GONE);
		viewFram2.setVisibility(View.VISIBLE);

		vv.setText("");
		vv.setTextColor(0xff000000);
		vv.setTextSize(textAdvPageSize);
	}

	/**
	 * Inserts at the cursor and moves the cursor past the insert: "abc" with cursor 1 plus "XY"
	 * gives "aXYbc" with cursor 3.
	 */
	public void addToEvText(String addingStr) {
		String oldStr = ev.getText().toString();
		evPosn = ev.getSelectionStart();
		String newStr = new StringBuilder().append(oldStr.substring(0, evPosn))
				.append(addingStr).append(oldStr.substring(evPosn, oldStr.length())).toString();
		ev.setText(newStr);
		ev.setSelection(evPosn + addingStr.length());
	}

	/**
	 * An interrupt ends the sleep early and is not reported.
	 */
	public void toSleep(int intervel) {
		try {
			Thread.sleep(intervel);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Used by the held backspace once the box is empty or the cursor is at its start; only then,
	 * and only while testLong is false, does it ask the service to delete in the host text.
	 */
	public void toLongBackspaceLong(View v) {
		evPosn = ev.getSelectionStart();
		if (testLong == false) {
			if (ev.length() == 0 || evPosn == 0) {
				getDelegate().serveBackspace();
			}
		}
	}

	/**
	 * Deletes the character before the cursor, or asks the service to delete when there is none:
	 * "ab" with cursor 2 becomes "a" with cursor 1.
	 */
	public void toBackspace() {
		evPosn = ev.getSelectionStart();
		if (testLong == false) {
			if (ev.length() == 0 || evPosn == 0) {
				getDelegate().serveBackspace();
			} else {
				// During a held press, removing the first character sets testLong, which stops
				// both backspace methods, so holding the key does not run on into the service's
				// deletions.
				if (isLong && (ev.length() == 1 || evPosn == 1)) {
					testLong = true;
				}
				String oldStr = ev.getText().toString();
				evPosn = ev.getSelectionStart();
				String newStr = new StringBuilder().append(oldStr.substring(0, evPosn - 1))
						.append(oldStr.substring(evPosn, oldStr.length())).toString();
				ev.setText(newStr);
				ev.setSelection(evPosn - 1);
			}
		}
	}

	/**
	 * An empty box sends a new line instead; the box is cleared either way.
	 */
	public void sendEv() {
		if (ev.length() == 0) {
			getDelegate().serveNewLine();
		} else {
			getDelegate().serveSendEv(ev.getText().toString());
		}
		ev.setText("");
		return;
	}

	/**
	 * Blank labels and the ideographic space U+3000 add nothing.
	 */
	public void addLableToEv(View v) {
		String btnLableStr = ((Button) v).getText().toString();
		if (btnLableStr.toString() == "" || btnLableStr.equals("\u3000")) {
			return;
		} else {
			String addingStr = ((Button) v).getText().toString();
			addToEvText(addingStr);
			return;
		}
	}

	/**
	 * Clears both candidate rows and, when paging, indexes 0–39, so stale text does not remain
	 * past where fillCanTextAll stops.
	 */
	public void cleanCanTextAll(int pageBtnNum) {
		for (int i = 0; i < 10; i++) {
			canTopBtnList00.get(i).setText("");
			canTopBtnList11.get(i).setText("");
		}
		if (pageBtnNum != 0) {
			for (int i = 0; i < 40; i++) {
				keyBtnList.get(i).setText("");
			}
		}
	}

	/**
	 * Copies reply entries until the first empty string of each group: 10–19 into row one, 20–29
	 * into row two, and from 30 on into the paging list for column count 6, 4 or 2.
	 */
	public void fillCanTextAll(int pageBtnNum) {
		for (int i = 0; i < 10; i++) {
			Button b = canTopBtnList00.get(i);
			if (inptArray[i + 10].length() == 0)
				break;
			b.setText(inptArray[i + 10]);
		}
		for (int i = 0; i < 10; i++) {
			Button b = canTopBtnList11.get(i);
			if (inptArray[i + 20].length() == 0)
				break;
			b.setText(inptArray[i + 20]);
		}
		if (pageBtnNum != 0) {
			for (int i = 0; i < 18; i++) {
				Button b;
				if (pageBtnNum == 6) {
					b = can1PgBtnList.get(i);
				} else if (pageBtnNum == 4) {
					b = can2PgBtnList.get(i);
				} else if (pageBtnNum == 2) {
					b = can3PgBtnList.get(i);
				} else {
					b = canTopBtnList11.get(i);
				}
				if (inptArray[i + 30].length() == 0)
					break;
				b.setText(inptArray[i + 30]);
			}
		}
	}
	/**
	 * Skips blank candidate or letter keys, asks the service and decodes the reply digits, then
	 * takes the first branch that matches the press and mode. Only presses that no earlier branch
	 * handles and that carry a non-zero command digit reach the candidate refresh at the end.
	 */
	public void doJnitOpCmd(int keyCode, View v) {
		oldKeyMode = keyMode;
		if ((keyCode >= 70 && keyCode <= 89) || (keyCode >= 6 && keyCode <= 39)) {
			if (oldttPagePosCN == 1) {
			} else {
				String btnLableStr = ((Button) v)
						.getText().toString();
				if (btnLableStr.length() == 0) {
					return;
				}
			}
		}
		communicateJni(keyCode);
		int ccData1 = Integer.parseInt(inptArray[1]);   // status,variable
		int ccData2 = Integer.parseInt(inptArray[2]);
		int ccData3 = Integer.parseInt(inptArray[3]);
		// Each field is one decimal digit, with units as digit 0. ccData1 holds command 7,
		// backspaces 6, page-key hiding 4, page position 3 and phrase 2. ccData2 holds mode change
		// 7, function label 6, insert 5, stage 4 and vowel state 3. ccData3 holds the two
		// candidate counts 7 and 6, page columns 5 and storage 4. Example: 98600000 gives counts 9
		// and 8 and 6 columns.
		int ttOpCmd = (int) ((ccData1 / 10000000) % 10);
		int ttBackNum = (int) ((ccData1 / 1000000) % 10);
		int ttEvIx = (int) ((ccData2 / 100000) % 10);
		int ttOffPageKey = (int) ((ccData1 / 10000) % 10);
		int ttPagePosCN = (int) ((ccData1 / 1000) % 10);
		int ttChangeMode = (int) ((ccData2 / 10000000) % 10);
		int ttfunLabel = (int) ((ccData2 / 1000000) % 10);
		int ttmdyStage = (int) ((ccData2 / 10000) % 10);
		int ttOnVowelSet = (int) ((ccData2 / 1000) % 10);
		int ttTop1BtnNum = (int) ((ccData3 / 10000000) % 10);
		int ttTop2BtnNum = (int) ((ccData3 / 1000000) % 10);
		int ttPageBtnNum = (int) ((ccData3 / 100000) % 10);
		int ttWriteToStorage = (int) ((ccData3 / 10000) % 10);
		int ttTransPhrase = (int) ((ccData1/100)%10);
		// A press of id 80 with a zero command keeps the saved page position.
		if (ttOpCmd == 0 && keyCode == 80) {
		} else {
			oldttPagePosCN = ttPagePosCN;
		}
		// One digit cannot hold 10, so 9 means a full row.
		if (ttTop1BtnNum == 9) {
			ttTop1BtnNum = maxKeyNo;
		}
		if (ttTop2BtnNum == 9) {
			ttTop2BtnNum = maxKeyNo;
		}
		// The vowel button appears only in phonetic mode with vowel state 8 or 9.
		if (keyMode == 1 && (ttOnVowelSet == 8 || ttOnVowelSet == 9)) {
			btnVowel.setVisibility(View.VISIBLE);
		} else {
			btnVowel.setVisibility(View.GONE);
		}
		if (keyCode == 47 && keyMode == 1) { // Enter Key
			ev.setVisibility(View.GONE);
			btn2Adv.setVisibility(View.VISIBLE);
		} else {
			ev.setVisibility(View.VISIBLE);
			btn2Adv.setVisibility(View.GONE);
		}
		if (keyCode == keyPage) {
			setKeyMode(2);
		}
		// These service calls come before any early return, so phrase and storage requests take
		// effect whatever the key.
		if(ttTransPhrase==1){
			String stringToC = ev.getText().toString();
			communicateJni11(stringToC);
		}			
		if(ttWriteToStorage==1){
			stog.writeExFile(inptArray[5]);
		}
		// While the reply shows vowel state 1 or 2 in phonetic mode, function keys 40–47 get no
		// further handling.
		if (keyMode == 1 && (ttOnVowelSet == 1 || ttOnVowelSet == 2)
				&& (keyCode >= 40) && (keyCode <= 47)) {
			return;
		}
		// Send restores the hint or full candidate rows for the mode, hands over the text, and in
		// phonetic mode advances enterClock.
		if (keyCode == keySend && oldKeyMode != 2) { // SEND
			if (oldKeyMode == 1) {
				setCanTopBtnNum(0, 0);
			} else {
				setCanTopBtnNum(10, 10);
			}
			sendEv();
			if (oldKeyMode == 1) {
				enterClock++;
			}
			return;
		} else if (keyCode == keyBack && oldKeyMode >= 5) {
			toBackspace();
			return;
		}
		else if (oldKeyMode == 1 && (oldFunLabel == 0 || oldFunLabel == 3)
				&& (keyCode == keyChiToNum || keyCode == keyChiToEn)) {
			// Phonetic mode with a previous function label of 0 or 3 lets keys 40 and 41 switch to
			// number or letter keys.
			toNormalView(oldKeyMode, keyCode);
			return;
		}
		// Saved only after the branches above, which therefore read the previous reply's label.
		oldFunLabel = ttfunLabel;
		// Of the hint buttons, only 96 in phonetic mode acts, opening the about page as mode 8.
		if (keyCode == 94 || keyCode == 95 || keyCode == 96 || keyCode == 97) {
			if (oldKeyMode == 1) {
				if (keyCode == 96) {
					setPageAdv(2);
					setKeyMode(8);
				}
			}
			return;
		} else if (oldKeyMode == 8) {
			if (keyCode == keyNext) {
				toPhoneticView();
				setKeyMode(1);
				getDelegate().startSetting();
			} else if (keyCode == keyReturn) {
				toPhoneticView();
				setKeyMode(1);
			}
			return;
		}
		else if (oldKeyMode >= 5 && oldKeyMode <= 7) {
			evPosn = ev.getSelectionStart();
			if (keyCode == keyToChi) {
				toPhoneticView();
				setKeyMode(1);
				return;
			} else if (keyCode == keyToNumEn) {
				toNormalView(oldKeyMode, keyCode);
				return;
			} else if ((oldKeyMode == 5 || oldKeyMode == 6)
					&& keyCode == keyToUpLow) {
				toNormalView(oldKeyMode, keyCode);
				return;
			} else if (keyCode >= keyChiToNum && keyCode <= 43) {
					return;
			} else if (oldKeyMode == 5) {
				// At the start of the box, a letter key inserts its Const.enUpLable form by
				// swapping the button label for the insert and back.
				if ((ev.length() == 0 || evPosn == 0) && keyCode >= 6
						&& keyCode <= 39) {
					int code = ((Button) v).getId();
					((Button) v).setText(Const.enUpLable[code / 10][code % 10]);
					addLableToEv(v);
					((Button) v).setText(Const.enLwLable[code / 10][code % 10]);
					return;
				} else if (ev.length() == 1 || evPosn == 1) {
					if (oldKeyCode == keyCode) {
						toBackspace();
						addLableToEv(v);
						return;
					} else {
						addLableToEv(v);
						return;
					}
				} else {
					addLableToEv(v);
					return;
				}
			}
			addLableToEv(v);
			return;
		} else if (oldKeyMode == 2 && keyCode == keyExit) { // keyMode2
			setKeyMode(1);
			toPhoneticView();
			return;
		} else if (ttOpCmd == 0) {
			return;
		}
		// Mode change 1 returns to phonetic keys; a page column count or mode change 2 enters
		// paging.
		if (ttChangeMode == 1) {
			setKeyMode(1);
			toPhoneticView();
		} else if (ttPageBtnNum != 0 || ttChangeMode == 2) {
			setKeyMode(2);
		}
		if (keyMode == 1) {
			if (ttOffPageKey == 1) {
				btnPage.setVisibility(View.GONE);
			} else {
				btnPage.setVisibility(View.VISIBLE);
			}
		}
		// pgStr slots 0–4 are reset each time; a non-zero stage shows as "<", digit, ">" in the
		// first three.
		if (keyMode == 2) {
			btnPage.setVisibility(View.GONE);
			String stage = String.valueOf(ttmdyStage);
			pgStr[0] = pgStr[1] = pgStr[2] = pgStr[3] = pgStr[4] = " ";
			if (ttmdyStage != 0 ) {
				pgStr[0] = "<";
				pgStr[1] = stage;
				pgStr[2] = ">";
			}
			toCanPageView(ttPageBtnNum);
		}
		// Counts and visibility come first, then clear and fill, so old candidates past the new
		// ones are gone; the reply's backspaces run before its insert, so the insert lands where
		// the deleted text was.
		setCanTopBtnNum(ttTop1BtnNum, ttTop2BtnNum);
		cleanCanTextAll(ttPageBtnNum);
		fillCanTextAll(ttPageBtnNum);
		if (ttBackNum != 0) {
			for (int i = 0; i < ttBackNum; i++) {
				toBackspace();
			}
		}
		if (ttEvIx != 0) {
			addToEvText(inptArray[4]);
		}
	}

	/**
	 * Second pass over the same reply: restyles phonetic keys and paging labels from the
	 * function-label and vowel digits, changes hints by enterClock and sets key 41's look. If
	 * doJnitOpCmd returned before asking the service, this reads the previous reply.
	 */
	public void finishJavaProcess(int keyCode){
		int ccData2 = Integer.parseInt(inptArray[2]);
		int ttfunLabel = (int) ((ccData2 / 1000000) % 10);
		int ttOnVowelSet = (int) ((ccData2 / 1000) % 10);
		Button b;
		// Labels T, H, J, K and O, E, A go back on ids 14, 25–27 and 6, 12, 20 before the case
		// below may replace them.
		if (keyMode == 1) {
			Button b1 = (Button) keyBtnList.get(14);				
			b1.setText("T");
			b1.setTextColor(colorAA);
			b1.setBackgroundDrawable(getResources().getDrawable(aaXmlRid[theStyle]));

			b1 = (Button) keyBtnList.get(25);
			b1.setText("H");
			b1.setTextColor(colorAA);
			b1.setBackgroundDrawable(getResources().getDrawable(aaXmlRid[theStyle]));
			
			b1 = (Button) keyBtnList.get(26);
			b1.setText("J");
			b1.setTextColor(colorAA);
			b1.setBackgroundDrawable(getResources().getDrawable(aaXmlRid[theStyle]));
			
			b1 = (Button) keyBtnList.get(27);
			b1.setText("K");
			b1.setTextColor(colorAA);
			b1.setBackgroundDrawable(getResources().getDrawable(aaXmlRid[theStyle]));

			b1 = (Button) keyBtnList.get(6);
			b1.setText("O");

			b1 = (Button) keyBtnList.get(12);
			b1.setText("E");

			b1 = (Button) keyBtnList.get(20);
			b1.setText("A");
			// With function label 1 or vowel state 1 or 2, ids 14 and 25–27 become image keys, and
			// the O, E or A key just pressed shows both cases. The function row is blanked: 40–43
			// normally, 40–47 during the vowel state.
			if (ttfunLabel == 1 || ttOnVowelSet == 1 || ttOnVowelSet == 2) {
				b = (Button) keyBtnList.get(14);
				b.setText(" ");
				if (theStyle <= 15) {
					b.setBackgroundResource(R.drawable.vw02);
				} else {
					b.setBackgroundResource(R.drawable.vw02a);
				}
				b = (Button) keyBtnList.get(25);
				b.setText(" ");
				if (theStyle <= 15) {
					b.setBackgroundResource(R.drawable.vw01);
				} else {
					b.setBackgroundResource(R.drawable.vw01a);
				}
				b = (Button) keyBtnList.get(26);
				b.setText(" ");
				if (theStyle <= 15) {
					b.setBackgroundResource(R.drawable.vw03);
				} else {
					b.setBackgroundResource(R.drawable.vw03a);
				}
				b = (Button) keyBtnList.get(27);
				b.setText(" ");
				if (theStyle <= 15) {
					b.setBackgroundResource(R.drawable.vw04);
				} else {
					b.setBackgroundResource(R.drawable.vw04a);
				}			
				if (theKeyCode == 6) {				
					b= (Button) keyBtnList.get(6);
					b.setText("Oo");
				} else if (theKeyCode == 12) {
					b= (Button) keyBtnList.get(12);
					b.setText("Ee");
				} else if (theKeyCode == 20) {				
					b= (Button) keyBtnList.get(20);
					b.setText("Aa");
				}
				int endBtn=43;
				if(ttOnVowelSet==1||ttOnVowelSet==2)
					endBtn=47;
				for (int k = 40; k <= endBtn; k++) {
					int i = k / 10, j = k % 10;
					b = keyBtnList.get(i * 10 + j);
					b.setBackgroundResource(R.drawable.vw09);
					b.setText("");		
					if (k == 46) {
						longVv.setBackgroundResource(R.drawable.vw09);
					}
				}
			} else if (ttfunLabel == 0 || ttfunLabel == 3) {
				functionKeyShow();
			} else if (ttfunLabel == 2) {
				for (int k = 40; k <= 43; k++) {
					int i = k / 10, j = k % 10;
					b = keyBtnList.get(i * 10 + j);
					b.setBackgroundResource(R.drawable.vw09);
					b.setText("");
				}
			}
		}
		else if (keyMode == 2) {				
			// Function label 9 blanks every paging label in row 4, then puts Λ and V back into
			// pgStr so the next toCanPageView shows them.
			if (ttfunLabel == 9) {					
				pgStr[0] = pgStr[1] = pgStr[2] = pgStr[3] = pgStr[4] = " ";
				pgStr[5] = " ";
				pgStr[6] = " ";
				
				for (int k = 40; k <= 47; k++) {
					int i = k % 10;
					b = keyBtnList.get(k);
					b.setPadding(0, 1, 0, 5);
					b.setText(pgStr[k % 10]);
					b.setTextColor(colorWHITE);

					if (k == 46) {
						longVv.setBackgroundResource(R.drawable.vw09);
					}
				}
				pgStr[5] = "Λ";
				pgStr[6] = "V";
			}
		}
		
		// By Send count: 0–2 shows the first editing-bar hint and 3–6 the second. The two row
		// hints alternate by parity up to 6, 7–9 blank them, and from 10 on nothing changes.
		if (enterClock > 6 && enterClock < 10) {
			btn0Adv.setText("      ");
			btn1Adv.setText("      ");
		} else if (enterClock <= 6) {
			btn2Adv.setText("说明+设定");
			if (enterClock <= 2) {
				btn2Adv.setText("一分钟使用说明");
			}
			if (enterClock % 2 == 0) {
				btn0Adv.setText("每字2键，打拼音的头尾(额Ee)");
				btn1Adv.setText("三字词或长词，打前三字+空格");
			} else if (enterClock % 2 == 1) {
				btn0Adv.setText("您认为是单字就打单字，是词就打词");
				btn1Adv.setText("单字，一定要选字");
			}
		}
		// Key 41's background follows the state. During vowel state 1 or 2 it is plain and the
		// first second-row candidate shows a prompt; phonetic and letter modes get their own
		// icons, and other states are plain.
		b = (Button) keyBtnList.get(41);
		if (keyMode == 1 && (ttOnVowelSet == 1 || ttOnVowelSet == 2)) {
			b.setBackgroundResource(R.drawable.vw09);
			btnPage.setVisibility(View.GONE);
			b = (Button) canTopBtnList11.get(0);
			if (ttOnVowelSet == 1)
				b.setText("输入 <第一字> 的尾音");
			else if (ttOnVowelSet == 2)
				b.setText("输入 <第二字> 的尾音");
		} else if (keyMode == 1 && (ttfunLabel == 0 || ttfunLabel == 3)) {
			b.setBackgroundResource(R.drawable.vw02fb);
		} else if (keyMode == 5 || keyMode == 6) {
			b.setBackgroundResource(R.drawable.vw02fa);
		} else {
			b.setBackgroundResource(R.drawable.vw09);			
			if (keyMode == 7) {
				b.setTextColor(colorWHITE);
			}
		}
		
		// The hint button shows the three javaShow values, which start again at "$" for the next
		// press.
		btnWatch.setText( "%"+ javaShow1 +".."+ javaShow2  +".."+ javaShow3);
		javaShow1 = "$";
		javaShow2 = "$";
		javaShow3 = "$";
	}
	
	/**
	 * Entry point for a press: select 1 reads the id from a Button, and any other value reads it
	 * from an ImageButton (the held backspace). The previous id is saved before the new one is
	 * stored, then the two passes run in order.
	 */
	public void doClickWork(View v,int select) {
		dovibration(100);
		dosound(100);
		oldKeyCode = theKeyCode;
		int keyCode;
		if(select==1)
			keyCode = ((Button) v).getId();
		else
			keyCode = ((ImageButton) v).getId();
		theKeyCode = keyCode;

		doJnitOpCmd(keyCode, v);
		finishJavaProcess(keyCode);
		
		invalidate();
	}

}
