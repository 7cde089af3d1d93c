package com.nortazo.flashlight;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Turns the camera flash into a torch or a Morse signal and recolours the background from a row of
 * tagged buttons.
 */
public class FlashLightActivity extends Activity {
	
	/**
	 * One field holds the camera for the torch, the Morse thread and onPause/onSaveInstanceState
	 * alike; it is null whenever no camera is held.
	 */
	Camera cam = null;
	/**
	 * x is the Morse thread's loop index, kept as a field so onPause and the torch tap can push it
	 * to the end and stop the signal. colorTagVal holds a resolved colour int, not a tag name.
	 */
	int x, sleepTime, colorTagVal;
	View fls;
	/**
	 * morseList drives the flashes ('1' dot, '2' dash); morseCode drives only the text shown in
	 * the toast.
	 */
	HashMap<String, String> morseList = new HashMap<String, String>();
	HashMap<String, String> morseCode = new HashMap<String, String>();
	String myMorseString = "";
	String myMorseCode = "";
	boolean morseIsOn = false;
	Thread morseThread;
	View layoutMain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.TheeBackground);		
		setContentView(R.layout.activity_flash_light);
		layoutMain = findViewById(R.id.RelativeLayout1);
		if (savedInstanceState != null) {//must be above any press or click event to change the background color
			layoutMain.setBackgroundColor(savedInstanceState.getInt("BackColor"));
			// The key is absent on first start, so getInt gives 0, which as an ARGB colour is
			// fully transparent.
			colorTagVal = savedInstanceState.getInt("BackColor");
			Toast.makeText(this, "Device Orientation Changed" , Toast.LENGTH_SHORT).show();
		}
		logMorseList();//puts the morse code in a key value pair to store up only once
		ImageButton btPurpel = (ImageButton)findViewById(R.id.imageButton_purpel);
		ImageButton btRed = (ImageButton)findViewById(R.id.imageButton_red);
		ImageButton btWhite = (ImageButton)findViewById(R.id.imageButton_white);
		ImageButton btYellow = (ImageButton)findViewById(R.id.imageButton_yellow);
		ImageButton btBlue = (ImageButton)findViewById(R.id.imageButton_blue);
		ImageButton btGreen = (ImageButton)findViewById(R.id.imageButton_green);
		Button btSignal = (Button)findViewById(R.id.btSignal);
		ImageView torch = (ImageView)findViewById(R.id.imageView1);
		final EditText et = (EditText)findViewById(R.id.etMorseText);
		
		OnClickListener changeColor = new OnClickListener() {
			
			public void onClick(View v) {
				// Every colour button must carry one of these exact tags; any other tag changes
				// nothing but is still shown in the toast.
				String colorTag = v.getTag().toString();
				if(colorTag.equals("Green")){
				layoutMain.setBackgroundColor(getResources().getColor(R.color.Green));
				colorTagVal = getResources().getColor(R.color.Green);
				}
				if(colorTag.equals("Red")){
					layoutMain.setBackgroundColor(getResources().getColor(R.color.Red));
					colorTagVal = getResources().getColor(R.color.Red);
				}
				if(colorTag.equals("Yellow")){
					layoutMain.setBackgroundColor(getResources().getColor(R.color.Yellow));
					colorTagVal = getResources().getColor(R.color.Yellow);
					}
				if(colorTag.equals("Blue")){
					layoutMain.setBackgroundColor(getResources().getColor(R.color.Blue));
					colorTagVal = getResources().getColor(R.color.Blue);
					}
				if(colorTag.equals("White")){
					layoutMain.setBackgroundColor(getResources().getColor(R.color.White));
					colorTagVal = getResources().getColor(R.color.White);
					}
				if(colorTag.equals("Purple")){
					layoutMain.setBackgroundColor(getResources().getColor(R.color.MediumPurple));
					colorTagVal = getResources().getColor(R.color.MediumPurple);
					}
				Toast.makeText(FlashLightActivity.this, colorTag, Toast.LENGTH_SHORT).show();
			}
		};

//		lets turn the torch on and off when pressed
		torch.setOnClickListener(new OnClickListener() {
			int val;//this val is used as a switch checker to test if the cam should be started or stopped
			public void onClick(View v) {
				// Pushing x to the end does not cut the symbol already playing; the thread
				// finishes that flash before its loop check ends it.
				if (morseIsOn == true){
					Toast.makeText(getBaseContext(), "Morse signal was stopped", Toast.LENGTH_LONG).show();
					x = myMorseString.length()-1; //this sets our x pointer to the maxed out length of the Morse String we took the user input from and stops signal
					morseIsOn = false;
					return; // the thread still holds the camera, so this tap leaves the torch alone
				}
				// cam is null when onPause or a failed open left the torch off.
				if (val==0 || cam == null){
					flashLightOn(fls);
					val=1;
					Toast.makeText(FlashLightActivity.this, "Torch", Toast.LENGTH_SHORT).show();
				}
				else{
					flashLightOff(fls);
					val=0;
				}
			}
			
			public void flashLightOn(View view) {
				   try {
				      if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				    	  cam = Camera.open();
				    	  Parameters p = cam.getParameters();//sets the flash
				    	  p.setFlashMode(Parameters.FLASH_MODE_TORCH);
				    	  cam.setParameters(p); //starts flash through hardware camera
				    	  cam.startPreview();//shows a picture displaying the flash
				    	}  	  
				    } catch (Exception e) {
				   e.printStackTrace();
				   Toast.makeText(getBaseContext(), "No Flash!!!!", 
					           Toast.LENGTH_SHORT).show();
				    }
				  }
			
			public void flashLightOff(View view) {
				   try {
				      if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				    	  cam.stopPreview();//stops the cam picture of the flash
				    	  cam.release();//releases the cam for contender use by any app behind this one in the que and if no one was using cam before release 
				    	  cam = null;//drops the released camera
				    	}	  	  
				    } catch (Exception e) {
				   e.printStackTrace();
				   Toast.makeText(getBaseContext(), "No Flash!!!!", 
					           Toast.LENGTH_SHORT).show();
				    }
				  };
		});
		
		OnClickListener goMorse = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (morseThread != null && morseThread.isAlive()) return; // one signal at a time
				morseIsOn = true;
				// Upper-cased first because the map keys are capital letters.
				String myString = et.getText().toString().toUpperCase();
				// Example: "ET" becomes "1" + "0" + "2" + "0" = "1020".
				myMorseString = getMorseList(myString);
				myMorseCode = getMorseCode(myString);
				Toast.makeText(getBaseContext(), myString+"= "+myMorseCode, Toast.LENGTH_LONG).show();
				
				// Runs off the UI thread because sleep() would otherwise freeze the screen for the
				// whole message.
				morseThread = new Thread(){
					@SuppressWarnings("static-access")
					public void run(){//flashes the signal on a background thread
						try {
							if (myMorseString != ""){
								for (x=0;x<FlashLightActivity.this.myMorseString.length();x++){
									// A dash lights for 500 ms and then stays dark for 100 ms.
									if (FlashLightActivity.this.myMorseString.charAt(x) == '2'){
										// Each symbol opens and releases the camera itself, so cam
										// is null between symbols and the torch is not held in
										// between.
										cam = Camera.open();
										sleepTime = 500;
										Parameters p = cam.getParameters();//sets the flash
								    	p.setFlashMode(Parameters.FLASH_MODE_TORCH);
								    	cam.setParameters(p); //starts flash through hardware camera
								    	cam.startPreview();
									    sleep(sleepTime);
									    cam.stopPreview();
									    cam.release();
									    cam = null;//drops the released camera
									    sleep(100);
									}
									// A dot lights for 200 ms and then stays dark for 50 ms.
									if (FlashLightActivity.this.myMorseString.charAt(x) == '1'){
										cam = Camera.open();
										sleepTime = 200;
										Parameters p = cam.getParameters();//sets the flash
								    	p.setFlashMode(Parameters.FLASH_MODE_TORCH);
								    	cam.setParameters(p); //starts flash through hardware camera
								    	cam.startPreview();//shows a picture displaying the flash
									    sleep(sleepTime);
									    cam.stopPreview();//stops the cam picture of the flash
									    cam.release();//releases the cam for contender use by any app behind this one in the que and if no one was using cam before release 
									    cam = null;//drops the released camera
									    sleep(50);
									}
									// The '0' after each letter keeps the flash off: it opens the
									// camera without torch mode, releases it, then waits 250 ms.
									// "1020" thus runs 250 ms, 250 ms, 600 ms, 250 ms.
									if (FlashLightActivity.this.myMorseString.charAt(x) == '0'){
										cam = Camera.open();
										sleepTime = 250;
										Parameters p = cam.getParameters();
										cam.setParameters(p);
										cam.stopPreview();
									    cam.release();
									    cam = null;//drops the released camera
									    sleep(sleepTime);
									}									
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (morseIsOn) { // not stopped by a tap or onPause, so the camera failed
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getBaseContext(), "No Flash!!!!", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
						morseIsOn = false;
					}
				};
				morseThread.start();
			}
		};

//		changeColor is shared by all color buttons and switches on their tag
		btPurpel.setOnClickListener(changeColor);
		btBlue.setOnClickListener(changeColor);
		btGreen.setOnClickListener(changeColor);
		btRed.setOnClickListener(changeColor);
		btWhite.setOnClickListener(changeColor);
		btYellow.setOnClickListener(changeColor);
		btSignal.setOnClickListener(goMorse);
	}

	/**
	 * Fills both maps once; the two must keep the same keys so the shown code matches the flashes.
	 */
	public void logMorseList() {//put the number values in the key value pair
		morseList.put("A", "12");
		morseList.put("B", "2111");
		morseList.put("C", "2121");
		morseList.put("D", "211");
		morseList.put("E", "1");
		morseList.put("F", "1121");
		morseList.put("G", "221");
		morseList.put("H", "1111");
		morseList.put("I", "11");
		morseList.put("J", "1222");
		morseList.put("K", "212");
		morseList.put("L", "1211");
		morseList.put("M", "22");
		morseList.put("N", "21");
		morseList.put("O", "222");
		morseList.put("P", "1221");
		morseList.put("Q", "2212");
		morseList.put("R", "121");
		morseList.put("S", "111");
		morseList.put("T", "2");
		morseList.put("U", "112");
		morseList.put("V", "1112");
		morseList.put("W", "122");
		morseList.put("X", "2112");
		morseList.put("Y", "2122");
		morseList.put("Z", "2211");
		morseList.put("0", "22222");
		morseList.put("1", "12222");
		morseList.put("2", "11222");
		morseList.put("3", "11122");
		morseList.put("4", "11112");
		morseList.put("5", "11111");
		morseList.put("6", "21111");
		morseList.put("7", "22111");
		morseList.put("8", "22211");
		morseList.put("9", "22221");
		morseList.put(".", "121212");
			morseList.put(",", "221122");
			morseList.put("?", "112211");
			morseList.put("'", "122221");
			morseList.put("!", "212122");
			morseList.put("/", "21121");
			morseList.put("(", "21221");
			morseList.put(")", "212212");
			morseList.put("&", "12111");
			morseList.put(":", "222111");
			morseList.put(";", "212121");
			morseList.put("=", "21112");
			morseList.put("+", "12121");
			morseList.put("-", "211112");
			morseList.put("_", "112212");
			morseList.put("$", "1112112");
			morseList.put("@", "122121");
			
			morseCode.put("A", "·–");
			morseCode.put("B", "–···");
			morseCode.put("C", "–·–·");
			morseCode.put("D", "–··");
			morseCode.put("E", "·");
			morseCode.put("F", "··–·");
			morseCode.put("G", "––·");
			morseCode.put("H", "····");
			morseCode.put("I", "··");
			morseCode.put("J", "·–––");
			morseCode.put("K", "–·–");
			morseCode.put("L", "·–··");
			morseCode.put("M", "––");
			morseCode.put("N", "–·");
			morseCode.put("O", "–––");
			morseCode.put("P", "·––·");
			morseCode.put("Q", "––·–");
			morseCode.put("R", "·–·");
			morseCode.put("S", "···");
			morseCode.put("T", "–");
			morseCode.put("U", "··–");
			morseCode.put("V", "···–");
			morseCode.put("W", "·––");
			morseCode.put("X", "–··–");
			morseCode.put("Y", "–·––");
			morseCode.put("Z", "––··");
			morseCode.put("0", "–––––");
			morseCode.put("1", "·––––");
			morseCode.put("2", "··–––");
			morseCode.put("3", "···––");
			morseCode.put("4", "····–");
			morseCode.put("5", "·····");
			morseCode.put("6", "–····");
			morseCode.put("7", "––···");
			morseCode.put("8", "–––··");
			morseCode.put("9", "––––·");
			morseCode.put(".", "·–·–·–");
			morseCode.put(",", "––··––");
			morseCode.put("?", "··––··");
			morseCode.put("'", "·––––·");
			morseCode.put("!", "–·–·––");
			morseCode.put("/", "–··–·");
			morseCode.put("(", "–·––·");
			morseCode.put(")", "–·––·–");
			morseCode.put("&", "·–···");
			morseCode.put(":", "–––···");
			morseCode.put(";", "–·–·–·");
			morseCode.put("=", "–···–");
			morseCode.put("+", "·–·–·");
			morseCode.put("-", "–····–");
			morseCode.put("_", "··––·–");
			morseCode.put("$", "···–··–");
			morseCode.put("@", "·––·–·");
	}

	/**
	 * Maps each character to its digit pattern plus a '0' letter gap. Characters with no entry,
	 * such as a space, add nothing, so "" in gives "" out.
	 */
	public String getMorseList(String userWords){	//this gets the user words and retranslates them into what we stored by the creator of the key value pair set
		String morseFromUserWords = "";
		if (userWords != null){
			for (int x=0;x<userWords.length();x++ ){
				String Temp = String.valueOf(userWords.charAt(x));
			if (morseList.get(Temp) != null){
				morseFromUserWords += morseList.get(Temp)+"0"; // the 0 here is for the time hold in between each letter of morse
				}
			}
		
		return morseFromUserWords;
		}
		
		return morseFromUserWords;
		}
	/**
	 * Same lookup as getMorseList but joins the dot/dash text with spaces for display only.
	 */
	public String getMorseCode(String userWords){	//this gets the user words and retranslates them into what we stored by the creator of the key value pair set
		String morseFromUserWords = "";
		if (userWords != null){
			for (int x=0;x<userWords.length();x++ ){
				String Temp = String.valueOf(userWords.charAt(x));
			if (morseCode.get(Temp) != null){
				morseFromUserWords += morseCode.get(Temp)+" "; // the space is to keep the human easy eyes seperated
				}
			}
		
		return morseFromUserWords;
		}
		
		return morseFromUserWords;
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores the colour int so onCreate can reapply it after rotation.
		savedInstanceState.putInt("BackColor", colorTagVal);
		try {
		      // When no camera is held, cam is null and stopPreview throws; the catch turns that
		      // into the toast.
		      if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
		    	  cam.stopPreview();//stops the cam picture of the flash
		    	  cam.release();//releases the cam for contender use by any app behind this one in the que and if no one was using cam before release 
		    	  cam = null;//drops the released camera
		    	}	  	  
		    } catch (Exception e) {
		   e.printStackTrace();
		   Toast.makeText(getBaseContext(), "Flash Off Due to Rotation!!!!", 
			           Toast.LENGTH_SHORT).show();
		    }	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The background loop increments x after this, so it reaches the length and exits after
		// the current symbol.
		x = myMorseString.length()-1; //sets our x pointer to the maxed out length of the Morse String we took the user input from. this stops signal
		morseIsOn = false;
		try {
		      // As in onSaveInstanceState, a null cam ends up in the catch and shows "Flash
		      // Off!!!!".
		      if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
		    	  cam.stopPreview();//stops the cam picture of the flash
		    	  cam.release();//releases the cam for contender use by any app behind this one in the que and if no one was using cam before release 
		    	  cam = null;//drops the released camera
		    	}	  	  
		    } catch (Exception e) {
		   e.printStackTrace();
		   Toast.makeText(getBaseContext(), "Flash Off!!!!", 
			           Toast.LENGTH_SHORT).show();
		    }
	}
	
	}
