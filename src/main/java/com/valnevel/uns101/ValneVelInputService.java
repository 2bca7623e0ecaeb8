/*
 * An Android input method that shows a keyboard view and a candidate view. On each input start it
 * reads the vibration and sound preferences, sizes the candidate area from the display metrics and
 * the preferred height, and rebuilds both views when the height or style changed. The candidate
 * view is created in onInitializeInterface and gets this service as its delegate, so onStartInput
 * relies on that having run before it uses candidateView. The serve methods let that view send
 * keys, commit text and call native code through the current input connection.
 */
package com.valnevel.uns101;

import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

public class ValneVelInputService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	KeyboardView kbView;
	Keyboard kb;
	CandidateView candidateView;
	private boolean	mVibrator;
	private long mVibrateDuration;
	private boolean	mVibrateOn;
	private boolean	msound;
	private static final String PREF_VIBRATE_ON = "vibrate_on";
	Vibrator myVibrator;
	AudioManager snd;
	ToneGenerator mToneGenerator;
	public static int button_height = 60;
	static int cclock1 = 0;
	static int cclock2 = 0;
	static int cclock3 = 0;
	static SharedPreferences sharedPrefers;  //IME 처리 시작지점에 불러와서 저장해 놓는 변수
	private boolean hadUpdate = false;

	static {
		// Loads the native library when the class loads, before any native method below can be
		// called.
		System.loadLibrary("valnevel.uns101"); 
	}

	public void vibrator(int pp) {  //진동처리부분
		if(mVibrator) { 				
			// Vibrates for a fixed 100 ms, and only when the vibration preference read in
			// onStartInput is on.
			myVibrator.vibrate(100);
		}
	}

	public void sound(int pp) {	  //사운드 효과

		if(msound)
		{
			mToneGenerator.startTone(88);
		}
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		// Preferences are re-read on every input start, so changes made in the settings screen
		// take effect at the next field.
		sharedPrefers = PreferenceManager.getDefaultSharedPreferences(this);
		mVibrator = sharedPrefers.getBoolean("vibration", false);
		msound = sharedPrefers.getBoolean("sound", false);
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		// The previous height is kept so that the change check below can compare against it.
		CandidateView.oldHeight = CandidateView.theHeight;
		// Integer math, e.g. heightPixels 1920, prefertHeight 60, densityDpi 480 gives 240 and
		// then theHeight 480*240/800 = 144; heightPixels 800, prefertHeight 40, dpi 240 gives 133,
		// raised to 160, so theHeight is 48.
		int absHight = dm.heightPixels * (CandidateView.prefertHeight ) / dm.densityDpi;
		if (absHight < 160) {
			absHight = 160;
		}
		CandidateView.theHeight = ( dm.densityDpi * absHight / 800 );   //화면 해상도를 기준으로 산출
		CandidateView.oldStyle = CandidateView.theStyle;
		CandidateView.theStyle = CandidateView.preferStyle; //선호도 Style을 픽스하며, 화면에 publish한다.
		//테마칼라, 스타일이 변경되었다면 바로 갱신하고 캐시정보를 갱신해 주지요. 
		//Support Theme & Resize Keypad
		if ((CandidateView.theHeight != CandidateView.oldHeight)   || ( CandidateView.oldStyle != CandidateView.theStyle)) { 
			// Views are rebuilt and reattached only when the height or style changed, which keeps
			// unchanged restarts cheap.
			onInitializeInterface();
			setCandidatesView(candidateView);
			// Packs the settings into one number, e.g. prefertHeight 60 and style 3 give 9006003.
			String tempS = String.valueOf(9000000 + (CandidateView.prefertHeight)*100 + CandidateView.theStyle); 
			candidateView.stog.writeSettingFile(tempS);
		}
		
		//최초에 C 공유변수에 정보를 삽입해 주기 위함
		if (hadUpdate == false) {
			// hadUpdate is an instance field, so this hand-off to native code runs once per
			// service instance.
			String stringToC = candidateView.stog.readExFile();
			serveCommunicateJni11(stringToC);
			serveCommunicateJni(0);
			serveCommunicateJni(0);
			serveCommunicateJni(0);
			hadUpdate = true;
		}
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
	}
	//레이아웃구성
	@Override
	public void onInitializeInterface() {
		kbView = (KeyboardView) View.inflate(this, R.layout.keyboard_view, null);
		kb = new Keyboard(this, R.xml.kb_qwerty, 0); 
		kbView.setKeyboard(kb);
		myVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE); 
		snd = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
		// onInitializeInterface can run again from onStartInput, so the old tone generator is
		// released before a new one replaces it.
		if (mToneGenerator != null) mToneGenerator.release();
		mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		candidateView = (CandidateView) getLayoutInflater().inflate(R.layout.candidates, null);
		// The delegate lets the candidate view call back into this service.
		candidateView.setDelegate(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateInputView() {
		return kbView;
	}

	@Override
	public View onCreateCandidatesView() {
		super.onCreateCandidatesView();
		// The candidates area is shown whenever its view is created, not only while suggestions
		// exist.
		setCandidatesViewShown(true);
		return candidateView;
	}


	@Override
	public void onComputeInsets(Insets outInsets) {
		super.onComputeInsets(outInsets);
		if (!isFullscreenMode()) {
			// Outside fullscreen, the app's content inset follows the visible top, so the app
			// window is laid out above the keyboard and candidates.
			outInsets.contentTopInsets = outInsets.visibleTopInsets;
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}


	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
	}

	@Override
	public void onText(CharSequence charSequence) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}

	private void keyDownUp(int keyEventCode) {
		// A down event followed by an up event forms one complete key press.
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
	}

	public void serveBackspace() {
		keyDownUp(KeyEvent.KEYCODE_DEL);
	}

	public void serveNewLine() {
		keyDownUp(KeyEvent.KEYCODE_ENTER);
	}

	public void serveSendEv(String word) {
		// Cursor position 1 puts the cursor just after the committed text.
		getCurrentInputConnection().commitText(word, 1);
	}

	public native String[] chInterface(int number);
	public native String stringFromJNI();
	public native String sayHelloInC(String stringToC);
	public String[] serveCommunicateJni(int krfNum){
		return chInterface(krfNum);
	}

	/**
	 * 주어진 문자열을 c로 넘겨준다.
	 */
	public String serveCommunicateJni11(String stringToC){
		String inptArray11 = sayHelloInC(stringToC);
		return inptArray11;
	}
	
	public void toHintDown() {
		// Hides the keyboard with no flags.
		requestHideSelf(0);
	}

	public boolean haveInternet() {
		boolean result = false;
		return result;
	}

	public void startSetting() {
		Intent ii=new Intent();
		ii.setClass(this, Setting.class);
		// The activity is started from a service context, so it needs a new task.
		ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //without this flag, we get an exception 
		startActivity(ii);
	}
}
