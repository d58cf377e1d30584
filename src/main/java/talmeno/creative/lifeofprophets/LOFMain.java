/*
 * Shows the home screen of prophet images; tapping any of the eleven stores that image's album
 * number and opens the Player activity. Each click listener sets AlbumSelected, writes it to the
 * default shared preferences under the key AlbumSelected, and only then starts Player, so the
 * number is saved before the new activity is launched. The numbers run from 1 to 11, and they do
 * not follow the order in which the views are looked up.
 */
package talmeno.creative.lifeofprophets;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LOFMain extends Activity {

	
	ImageView iv_david ,iv_danil ,iv_ibrahim ,iv_samuel ,iv_moses ,iv_ruth ,iv_soloumn ,iv_younan ,iv_eliah ,iv_ayoub , iv_youssef;
	TextView appTitle;
	
	/**
	 * Stays 0 until a tap; each listener overwrites it just before saveAlbumSelected reads it.
	 */
	int AlbumSelected = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lofmain);
		
		
		// The listeners differ only in the number they store: iv_david 1, iv_danil 2, iv_ibrahim
		// 3, iv_youssef 4, iv_ayoub 5, iv_eliah 6, iv_samuel 7, iv_ruth 8, iv_moses 9, iv_soloumn
		// 10, iv_younan 11.
		iv_david = (ImageView)findViewById(R.id.iv_david);
		iv_david.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				AlbumSelected = 1;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		iv_danil = (ImageView)findViewById(R.id.iv_daneil);
		iv_danil.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				AlbumSelected = 2;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		iv_samuel = (ImageView)findViewById(R.id.iv_samuel);
		iv_samuel.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				AlbumSelected = 7;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		iv_ibrahim = (ImageView)findViewById(R.id.iv_ibrahim);
		iv_ibrahim.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				AlbumSelected = 3;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		iv_moses = (ImageView)findViewById(R.id.iv_moses);
		iv_moses.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				AlbumSelected = 9;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		iv_ruth = (ImageView)findViewById(R.id.iv_ruth);
		iv_ruth.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				AlbumSelected = 8;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		iv_younan = (ImageView)findViewById(R.id.iv_younan);
		iv_younan.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				AlbumSelected = 11;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		// The field iv_soloumn is bound to the view id iv_soliman; the two spellings differ.
		iv_soloumn = (ImageView)findViewById(R.id.iv_soliman);
		iv_soloumn.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				AlbumSelected = 10;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		iv_eliah = (ImageView)findViewById(R.id.iv_eliah);
		iv_eliah.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				AlbumSelected = 6;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		iv_youssef = (ImageView)findViewById(R.id.iv_youssef);
		iv_youssef.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				AlbumSelected = 4;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
		iv_ayoub = (ImageView)findViewById(R.id.iv_ayoub);
		iv_ayoub.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				AlbumSelected = 5;
				saveAlbumSelected();
				startActivity(new Intent(LOFMain.this, Player.class));
			
				  
			}
		});
		
	}

	/**
	 * Saves the current field value rather than a parameter, so it must be called after
	 * AlbumSelected is set.
	 */
	private void saveAlbumSelected() {

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("AlbumSelected", AlbumSelected);

		// commit writes synchronously and returns before startActivity runs, so the stored number
		// is already saved when Player is started.
		editor.commit();


		}
}
