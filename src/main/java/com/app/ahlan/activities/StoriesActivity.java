/*
 * Shows a full-screen sequence of story entries passed in through the launching Intent, one at a
 * time, each with an image, title, description and a relative "time ago" label. A
 * StoriesProgressView drives the timing: init renders the first entry and starts the bar, its
 * onNext and onPrev callbacks move the shared counter and re-render the neighbouring entry, and
 * onComplete closes the screen. Two tap regions call skip or reverse on the bar, and one shared
 * touch listener pauses the bar while a finger is down. The close button, order button, back press
 * and completion each set the "isFromStory" preference to true before leaving.
 */
package com.app.ahlan.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.StoriesData;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.ServerUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class StoriesActivity extends LocalizationActivity implements StoriesProgressView.StoriesListener {

    StoriesProgressView storiesProgressView;
    ImageView imageStories, imageViewCloseStory, imageShare;
    Button buttonOrderNow;
    View reverse;
    View skip;
    /**
     * Filled from the "arrayStory" extra; init reads element 0 with no size check, so the list
     * must hold at least one story.
     */
    ArrayList<StoriesData> arrayListStory;
    TextView textViewRest, textViewStoryTime, textViewOfferTitle, textViewCouponPromotion;
    LoginPrefManager loginPrefManager;
    /**
     * Index of the story on screen; onNext raises it, onPrev lowers it, and every text and image
     * update reads from it.
     */
    int counter = 0;
    RelativeLayout relativeLayoutMainStory;
    String outletName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before setContentView so the layout is inflated without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stories);

        loginPrefManager = new LoginPrefManager(getApplicationContext());
        arrayListStory = (ArrayList<StoriesData>) getIntent().getSerializableExtra("arrayStory");
        outletName = getIntent().getStringExtra("outletName");
        init();
    }

    public void init() {
        storiesProgressView = (StoriesProgressView) findViewById(R.id.stories);
        imageStories = (ImageView) findViewById(R.id.imageStories);
        imageViewCloseStory = (ImageView) findViewById(R.id.imageViewCloseStory);
        buttonOrderNow = (Button) findViewById(R.id.buttonOrderNow);
        reverse = findViewById(R.id.reverse);
        skip = findViewById(R.id.skip);
        textViewRest = (TextView) findViewById(R.id.textViewRest);
        textViewStoryTime = (TextView) findViewById(R.id.textViewStoryTime);
        textViewOfferTitle = (TextView) findViewById(R.id.textViewOfferTitle);
        textViewCouponPromotion = (TextView) findViewById(R.id.textViewCouponPromotion);
        relativeLayoutMainStory = (RelativeLayout) findViewById(R.id.relativeLayoutMainStory);
        imageShare = (ImageView) findViewById(R.id.imageShare);

        // The dialog stays up until a Picasso callback below cancels it.
        progressDialog.show();
        counter = 0;
        // The count is set only for a non-empty list, but the rest of init still indexes element
        // 0.
        if (arrayListStory.size() > 0)
            storiesProgressView.setStoriesCount(arrayListStory.size());
        // Each story segment runs for 5000 ms before the bar moves on.
        storiesProgressView.setStoryDuration(5000L);
        storiesProgressView.setStoriesListener(this);
        storiesProgressView.startStories(counter);

        reverse.setOnClickListener(view -> storiesProgressView.reverse());
        reverse.setOnTouchListener(onTouchListener);

        skip.setOnClickListener(view -> storiesProgressView.skip());
        skip.setOnTouchListener(onTouchListener);

        // The current time uses the same pattern as the stored start time, so
        // ServerUtility.getDifference can compare the two strings; its result must be a plain
        // integer string or parseInt throws.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String diff = ServerUtility.getDifference(arrayListStory.get(counter).getStoryFrom(), formattedDate);
        int i = Integer.parseInt(diff);
        String week = "0";
        // Values 8 to 29 become whole weeks by integer division; all others keep week "0". For
        // example, 10 gives week "1" and the last-week label, 20 gives "2 weeksAgo", 7 gives "7
        // daysAgo", and 45 also falls back to "45 daysAgo".
        if (i > 7 && i < 30) {
            week = String.valueOf(i / 7);
        }
        if (week.equals("0")) {
            if (diff.equals("0")) {
                textViewStoryTime.setText(getApplicationContext().getString(R.string.today));
            } else {
                textViewStoryTime.setText(diff + " " + getApplicationContext().getString(R.string.daysAgo));
            }
        } else if (week.equals("1")) {
            textViewStoryTime.setText(getApplicationContext().getString(R.string.lastWeekAgo));
        } else {
            textViewStoryTime.setText(week + " " + getApplicationContext().getString(R.string.weeksAgo));
        }

        // Both callbacks reveal the layout and cancel the dialog, so a failed image load still
        // shows the text instead of leaving the spinner up.
        Picasso.with(getApplicationContext()).load(arrayListStory.get(counter).getImageUrl()).into(imageStories, new Callback() {
            @Override
            public void onSuccess() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);
                progressDialog.cancel();
                Log.e("SUCCESS", "onSuccess: ");
            }

            @Override
            public void onError() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);
                progressDialog.cancel();
                Log.e("ERROR", "onSuccess: ");
            }
        });
        textViewRest.setText(outletName);
        textViewOfferTitle.setText(arrayListStory.get(counter).getTitle());
        textViewCouponPromotion.setText(arrayListStory.get(counter).getDescription());
        // Sets the flag and closes the screen, returning to whatever launched it.
        buttonOrderNow.setOnClickListener(view -> {
            loginPrefManager.setBooleanValue("isFromStory", true);
            finish();
        });

        imageViewCloseStory.setOnClickListener(view -> {
            loginPrefManager.setBooleanValue("isFromStory", true);
            finish();
        });


    }

    @Override
    public void onNext() {
        // The content is hidden until the next image arrives, so the old image is never shown
        // beside the new texts.
        progressDialog.show();
        relativeLayoutMainStory.setVisibility(View.GONE);
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The label is computed from counter + 1 while counter still points at the old story; the
        // pre-increment in the Picasso call below then advances it, so the title and description
        // read the new index.
        String diff = ServerUtility.getDifference(arrayListStory.get(counter + 1).getStoryFrom(), formattedDate);
        int i = Integer.parseInt(diff);
        String week = "0";
        if (i > 7 && i < 30) {
            week = String.valueOf(i / 7);
        }
        if (week.equals("0")) {
            if (diff.equals("0")) {
                textViewStoryTime.setText(getApplicationContext().getString(R.string.today));
            } else {
                textViewStoryTime.setText(diff + " " + getApplicationContext().getString(R.string.daysAgo));
            }
        } else if (week.equals("1")) {
            textViewStoryTime.setText(getApplicationContext().getString(R.string.lastWeekAgo));
        } else {
            textViewStoryTime.setText(week + " " + getApplicationContext().getString(R.string.weeksAgo));
        }

        // ++counter must run only once per callback; moving it or adding another increment would
        // put the image and texts out of step.
        Picasso.with(getApplicationContext()).load(arrayListStory.get(++counter).getImageUrl()).into(imageStories, new Callback() {
            @Override
            public void onSuccess() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);
                progressDialog.cancel();
                Log.e("SUCCESS", "onSuccess: ");
            }

            @Override
            public void onError() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);
                progressDialog.cancel();
                Log.e("ERROR", "onSuccess: ");
            }
        });
        textViewRest.setText(outletName);
        textViewOfferTitle.setText(arrayListStory.get(counter).getTitle());
        textViewCouponPromotion.setText(arrayListStory.get(counter).getDescription());
    }

    @Override
    public void onPrev() {
        // At the first story there is nothing earlier to show, so the current content is left as
        // it is.
        if (counter == 0)
            return;
        progressDialog.show();
        relativeLayoutMainStory.setVisibility(View.GONE);
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Mirrors onNext: the label reads counter - 1 and the decrement inside the Picasso call
        // below moves the index.
        String diff = ServerUtility.getDifference(arrayListStory.get(counter - 1).getStoryFrom(), formattedDate);
        int i = Integer.parseInt(diff);
        String week = "0";
        if (i > 7 && i < 30) {
            week = String.valueOf(i / 7);
        }
        if (week.equals("0")) {
            if (diff.equals("0")) {
                textViewStoryTime.setText(getApplicationContext().getString(R.string.today));
            } else {
                textViewStoryTime.setText(diff + " " + getApplicationContext().getString(R.string.daysAgo));
            }
        } else if (week.equals("1")) {
            textViewStoryTime.setText(getApplicationContext().getString(R.string.lastWeekAgo));
        } else {
            textViewStoryTime.setText(week + " " + getApplicationContext().getString(R.string.weeksAgo));
        }

        Picasso.with(getApplicationContext()).load(arrayListStory.get(--counter).getImageUrl()).into(imageStories, new Callback() {
            @Override
            public void onSuccess() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);
                progressDialog.cancel();
                Log.e("SUCCESS", "onSuccess: ");
            }

            @Override
            public void onError() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);
                progressDialog.cancel();
                Log.e("ERROR", "onSuccess: ");
            }
        });
        textViewRest.setText(outletName);
        textViewOfferTitle.setText(arrayListStory.get(counter).getTitle());
        textViewCouponPromotion.setText(arrayListStory.get(counter).getDescription());
    }

    @Override
    public void onComplete() {
        // Reached after the last segment ends; the screen closes just as it does for the close
        // button.
        loginPrefManager.setBooleanValue("isFromStory", true);
        finish();
    }

    /**
     * on interact
     */
    long pressTime = 0L;
    /**
     * Press length in milliseconds that separates a hold (pause only) from a tap (skip or
     * reverse).
     */
    long limit = 500L;

    /**
     * Shared by the reverse and skip views so that holding either one pauses the bar.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    storiesProgressView.pause();
                    // Returning false on press lets the view keep tracking the gesture, so its
                    // click listener can still fire.
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesProgressView.resume();
                    // Returning true consumes the release, so no click follows. For example, an
                    // 800 ms hold gives 500 < 800, which is true, so the bar only resumes; a 200
                    // ms tap gives false, and the click runs skip or reverse.
                    return limit < now - pressTime;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the progress view before the activity is torn down.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The flag is set before the default back handling finishes the activity, matching the
        // other exits.
        loginPrefManager.setBooleanValue("isFromStory", true);
        super.onBackPressed();
    }
}
