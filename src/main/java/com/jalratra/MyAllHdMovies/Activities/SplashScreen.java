/*
 * Shows the logo for three seconds on a worker thread. It then opens SettingsActivity on first
 * run, or otherwise VideoList with a shared-element transition from the logo. Once VideoList has
 * been launched, the isresume flag makes a later return to this screen show a closing message and
 * finish the screen after one second, so going back from the list does not leave the user on the
 * splash.
 */
package com.jalratra.MyAllHdMovies.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.MySetting;

public class SplashScreen extends AppCompatActivity {


    ImageView imageView;
    TextView appStatus;
    MySetting mySetting;
    /**
     * Set to true only once VideoList has been started; read by onResume.
     */
    Boolean isresume = false;
    /**
     * The three-second wait. onDestroy interrupts it, so a splash closed or rebuilt during the
     * wait opens nothing.
     */
    Thread waitThread;

    @Override
    protected void onResume() {
        super.onResume();

        // False on the first resume after onCreate, so only a return after the list was opened
        // triggers the close.
        if (isresume)
        {
            appStatus.setText("Closing App..");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The one-second pause leaves "Closing App.." visible before finish runs
                        // from this worker thread.
                        Thread.sleep(1000);

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    finish();
                }
            });
            thread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waitThread.interrupt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the status text so "Closing App.." doesn't linger when the screen is left.
        appStatus.setText("");
    }


    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash_screen);

            mySetting = new MySetting(this);
            imageView = findViewById(R.id.main_logo);
            appStatus = findViewById(R.id.app_status);


            waitThread = new Thread(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }

                    // The first-run flag picks the destination; SettingsActivity clears it once at
                    // least one category row is stored.
                    if (mySetting.getFirst())
                    {
                        startActivity(new Intent(SplashScreen.this,SettingsActivity.class));
                        finish();
                    }else {


                        // Posted to the UI thread because the transition reads the logo view and
                        // passes its options bundle to startActivity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(SplashScreen.this,VideoList.class);
                                ActivityOptionsCompat options = ActivityOptionsCompat.
                                        makeSceneTransitionAnimation(SplashScreen.this, imageView, ViewCompat.getTransitionName(imageView));
                                startActivity(intent, options.toBundle());
                                // Set after the start so the next onResume closes the splash.
                                isresume = true;
                            }
                        });
                    }

                }
            });
            waitThread.start();

    }

}
