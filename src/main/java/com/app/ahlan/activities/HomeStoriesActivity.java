/*
 * Plays one group of promotional stories full screen and lets the viewer step through stories,
 * move on to the next group, share the current story or close. The group list and starting
 * position arrive in the launching intent, and counter indexes the story on screen inside the
 * selected group. The progress widget drives onNext and onPrev, which redraw the age label, image,
 * title, description and share fields for the new counter, and onComplete. A successful image load
 * in init or onNext reports that story as read to the server. Finishing a group marks it read and
 * relaunches this activity on the next group with the same list.
 */
package com.app.ahlan.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.FeaturedStoriesHome;
import com.app.ahlan.RequestModels.StoriesData;
import com.app.ahlan.RequestModels.StoryUpdateResponse;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.ServerUtility;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import retrofit2.Call;
import retrofit2.Response;

public class HomeStoriesActivity extends LocalizationActivity implements StoriesProgressView.StoriesListener {

    /**
     * Minimum travel in pixels along the dominant axis for a release to count as a swipe rather
     * than a tap.
     */
    private static final int SWIPE_THRESHOLD = 100;
    StoriesProgressView storiesProgressView;
    ImageView imageStories;
    ImageView imageViewCloseStory;
    View reverse;
    View skip;
    TextView textViewRest;
    TextView textViewOfferTitle;
    TextView textViewStoryTime;
    TextView textViewCouponPromotion;
    RelativeLayout relativeLayoutMainStory;
    RoundedImageView storyImage;
    TextView storyName;
    ImageView imageShare;
    /**
     * Index into arrayListStory of the story on screen. onNext and onPrev move it with ++ and --
     * inside their image loads, and setShareFields and updateStoryRead read it.
     */
    int counter = 0;
    /**
     * Time of the last ACTION_DOWN. On release it is compared with limit (milliseconds) to tell a
     * long press from a tap.
     */
    public long pressTime = 0L;
    long limit = 500L;
    private float x1;
    private float x2;
    private float y1, y2;

    /**
     * Filled by setShareFields from the story at counter and read by createLink and createLongLink
     * when building the shared link.
     */
    private String shareId = "";
    private String shareDescription = "";
    private String shareTitle = "";
    private String shareImage = "";

    /**
     * Kept whole so onComplete can mark the current group read and pass the same list to the next
     * screen.
     */
    private ArrayList<FeaturedStoriesHome> homeStoriesList;
    LoginPrefManager loginPrefManager;
    private FeaturedStoriesHome selectedHomeStory;
    private int position;
    ArrayList<StoriesData> arrayListStory ;
    String featuredStoryId ;
    String title;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_stories);
        loginPrefManager = new LoginPrefManager(getApplicationContext());

        // The list is cast from a serializable extra; position defaults to 0 when the extra is
        // absent.
        homeStoriesList = (ArrayList<FeaturedStoriesHome>) getIntent().getSerializableExtra("homeStoriesList");
        position = getIntent().getIntExtra("position", 0);
        arrayListStory = homeStoriesList.get(position).getStories();
        selectedHomeStory = homeStoriesList.get(position);
        // Sent with every read report to name the group the story belongs to.
        featuredStoryId = String.valueOf(selectedHomeStory.getId());
        title = selectedHomeStory.getTitle();
        init();


    }

    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        storiesProgressView = findViewById(R.id.stories);
        imageStories = findViewById(R.id.imageStories);
        imageViewCloseStory = findViewById(R.id.imageViewCloseStory);
        reverse = findViewById(R.id.reverse);
        skip = findViewById(R.id.skip);
        textViewRest = findViewById(R.id.textViewRest);
        textViewStoryTime = findViewById(R.id.textViewStoryTime);
        textViewOfferTitle = findViewById(R.id.textViewOfferTitle);
        textViewCouponPromotion = findViewById(R.id.textViewCouponPromotion);
        relativeLayoutMainStory = findViewById(R.id.relativeLayoutMainStory);
        storyImage = findViewById(R.id.storyImage);
        storyName = findViewById(R.id.storyName);
        imageShare = findViewById(R.id.imageShare);
        counter = 0;
        // The story count is set only for a non-empty group.
        if (arrayListStory.size() > 0) {
            storiesProgressView.setStoriesCount(arrayListStory.size());
        }
        // Each story runs for five seconds before the widget moves on by itself.
        storiesProgressView.setStoryDuration(5L * 1000L);
        storiesProgressView.setStoriesListener(this);
        storiesProgressView.startStories(counter);

        reverse.setOnClickListener(view -> storiesProgressView.reverse());
        reverse.setOnTouchListener(onTouchListener);

        skip.setOnClickListener(view -> storiesProgressView.skip());
        skip.setOnTouchListener(onTouchListener);
        imageShare.setOnClickListener(view -> createLink());

        // Age label: the current time, in the same pattern, is passed with the story's start to
        // ServerUtility.getDifference, and the result is parsed as a whole number. Traced: "0"
        // shows today, 5 shows "5 " plus daysAgo, 10 gives weeks 1 and lastWeekAgo, 20 gives "2 "
        // plus weeksAgo. 7, and 30 or more, stay in days; for example, 45 shows "45 " plus
        // daysAgo.
        @SuppressLint("SimpleDateFormat") String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String startDate = arrayListStory.get(counter).getStoryFrom();
        String daysmoreDays = ServerUtility.getDifference(startDate, currentDateTime);

        int total_days = Integer.parseInt(daysmoreDays);

        int weeks = 0;
        if (total_days > 7 && total_days < 30) {
            weeks = total_days / 7;
        }
        String days_val = String.valueOf(weeks);
        if (days_val.equals("0")) {

            if (daysmoreDays.equals("0"))
                textViewStoryTime.setText(getApplicationContext().getString(R.string.today));
            else
                textViewStoryTime.setText(daysmoreDays + " " + getApplicationContext().getString(R.string.daysAgo));
        } else {
            if (days_val.equals("1"))
                textViewStoryTime.setText(getApplicationContext().getString(R.string.lastWeekAgo));
            else textViewStoryTime.setText(days_val +" "+getApplicationContext().getString(R.string.weeksAgo));
        }

        // The avatar and title come from the group, and the vendor name always comes from the
        // group's first story, whichever story is shown.
        Glide.with(getApplicationContext()).load(selectedHomeStory.getImageUrl()).into(storyImage);
        storyName.setText(selectedHomeStory.getTitle());
        if (selectedHomeStory.getStories().get(0).getVendor() != null)
            textViewRest.setText(selectedHomeStory.getStories().get(0).getVendor().getVendorName());

        // The story layout is revealed and the dialog cancelled on success or error, but only a
        // successful load reports the story as read.
        Picasso.with(getApplicationContext()).load(arrayListStory.get(counter).getImageUrl()).into(imageStories, new Callback() {
            @Override

            public void onSuccess() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);

                progressDialog.cancel();
                updateStoryRead();
                Log.e("SUCCESS", "onSuccess: ");
            }

            @Override
            public void onError() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);

                progressDialog.cancel();
                Log.e("ERROR", "onSuccess: ");
            }
        });
        setShareFields();
        textViewOfferTitle.setText(arrayListStory.get(counter).getTitle());
        textViewCouponPromotion.setText(arrayListStory.get(counter).getDescription());
        // Closing goes through onBackPressed, so the isFromStory preference is set the same way as
        // for a back press or a downward swipe.
        imageViewCloseStory.setOnClickListener(view->{
            onBackPressed();
        });
    }




    @Override
    public void onNext() {
        // The age label is read from counter + 1 before the pre-increment in the image load below.
        // After that line counter points at the new story, so the title, description and share
        // fields match the image.
        progressDialog.show();
        @SuppressLint("SimpleDateFormat") String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String startDate = arrayListStory.get(counter + 1).getStoryFrom();
        String daysmoreDays = ServerUtility.getDifference(startDate, currentDateTime);

        int total_days = Integer.parseInt(daysmoreDays);

        int weeks = 0;
        if (total_days > 7 && total_days < 30) {
            weeks = total_days / 7;
        }
        String days_val = String.valueOf(weeks);
        if (days_val.equals("0")) {

            if (daysmoreDays.equals("0"))
                textViewStoryTime.setText(getApplicationContext().getString(R.string.today));
            else
                textViewStoryTime.setText(daysmoreDays + " " + getApplicationContext().getString(R.string.daysAgo));
        } else {
            if (days_val.equals("1"))
                textViewStoryTime.setText(getApplicationContext().getString(R.string.lastWeekAgo));
            else textViewStoryTime.setText(days_val+" "+ getApplicationContext().getString(R.string.weeksAgo));
        }
        // ++counter here is what advances the story index.
        Picasso.with(getApplicationContext()).load(arrayListStory.get(++counter).getImageUrl()).into(imageStories, new Callback() {
            @Override

            public void onSuccess() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);
                progressDialog.cancel();

                updateStoryRead();

                Log.e("SUCCESS", "onSuccess: ");
            }

            @Override
            public void onError() {
                relativeLayoutMainStory.setVisibility(View.VISIBLE);

                progressDialog.cancel();
                Log.e("ERROR", "onSuccess: ");
            }
        });
        if (selectedHomeStory.getStories().get(0).getVendor() != null)
            textViewRest.setText(selectedHomeStory.getStories().get(0).getVendor().getVendorName());

        textViewOfferTitle.setText(arrayListStory.get(counter).getTitle());
        textViewCouponPromotion.setText(arrayListStory.get(counter).getDescription());
        setShareFields();
    }

    /**
     * What Share sends: the story at counter, so this runs wherever counter moves.
     */
    private void setShareFields() {
        shareId = String.valueOf(String.valueOf(arrayListStory.get(counter).getId()));
        shareTitle = arrayListStory.get(counter).getTitle();
        shareDescription = arrayListStory.get(counter).getDescription();
        shareImage = arrayListStory.get(counter).getImageUrl();
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failure is not retried and the reply is
     * ignored. The story id is read from counter when this runs inside the image-load success
     * callback.
     */
    private void updateStoryRead() {
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext()).create(APIService.class).updateStoryRead(
                new LoginPrefManager(getApplicationContext()).getStringValue("Lang_code"), featuredStoryId, String.valueOf(arrayListStory.get(counter).getId())).enqueue(new retrofit2.Callback<StoryUpdateResponse>() {
                    @Override
                    public void onFailure(Call<StoryUpdateResponse> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<StoryUpdateResponse> call, Response<StoryUpdateResponse> response) {
                    }
                });
    }

    @Override
    public void onPrev() {
        // At the first story there is nothing earlier to show, so nothing is redrawn.
        if ((counter - 1) < 0) return;

        progressDialog.show();
        @SuppressLint("SimpleDateFormat") String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String startDate = arrayListStory.get(counter - 1).getStoryFrom();
        String daysmoreDays = ServerUtility.getDifference(startDate, currentDateTime);

        int total_days = Integer.parseInt(daysmoreDays);

        int weeks = 0;
        if (total_days > 7 && total_days < 30) {
            weeks = total_days / 7;
        }
        String days_val = String.valueOf(weeks);
        if (days_val.equals("0")) {
            if (daysmoreDays.equals("0"))
                textViewStoryTime.setText(getApplicationContext().getString(R.string.today));
            else
                textViewStoryTime.setText(daysmoreDays + " " + getApplicationContext().getString(R.string.daysAgo));
        } else {
            if (days_val.equals("1"))
                textViewStoryTime.setText(getApplicationContext().getString(R.string.lastWeekAgo));
            else textViewStoryTime.setText(days_val +" "+ getApplicationContext().getString(R.string.weeksAgo));
        }
        // --counter steps back here. This success callback does not call updateStoryRead, so going
        // back does not report a story as read again.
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

        if (selectedHomeStory.getStories().get(0).getVendor() != null)
            textViewRest.setText(selectedHomeStory.getStories().get(0).getVendor().getVendorName());
        textViewOfferTitle.setText(arrayListStory.get(counter).getTitle());
        textViewCouponPromotion.setText(arrayListStory.get(counter).getDescription());
        setShareFields();

    }


    @Override
    public void onComplete() {
        // The group is marked read in the list that the next screen receives. With three groups
        // and position 2, 3 < 3 fails, so no new screen starts and this one just finishes.
        loginPrefManager.setBooleanValue("isFromStory",true);
        homeStoriesList.get(position).setIsRead(1);
        if (position + 1 < homeStoriesList.size()) {
            position = position + 1;
            Intent i = new Intent(getApplicationContext(), HomeStoriesActivity.class);
            i.putExtra("homeStoriesList", homeStoriesList);
            i.putExtra("position", position);
            startActivity(i);
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
        // Finishing in both cases means the next group replaces this screen instead of stacking on
        // top of it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The progress widget is released before the activity's own teardown.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        loginPrefManager.setBooleanValue("isFromStory",true);
        super.onBackPressed();
    }

    /**
     * Shared by the reverse and skip areas, so a gesture decides whether their click listener
     * runs.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Every press holds the current story while the finger is down. Each release
                    // branch then resumes it, leaves the screen, or hands the event to the click.
                    pressTime = System.currentTimeMillis();
                    storiesProgressView.pause();
                    x1 = event.getX();
                    y1 = event.getY();
                    // Returning false on ACTION_DOWN lets the view's own touch handling track the
                    // gesture, so a click can still follow.
                    return false;
                }
                case MotionEvent.ACTION_UP: {
                    x2 = event.getX();
                    y2 = event.getY();
                    try {
                        float valueY = y2 - y1;
                        float valueX = x2 - x1;
                        // The axis with the larger movement decides between a horizontal and a
                        // vertical gesture.
                        if (Math.abs(valueX) > Math.abs(valueY)) {
                            // A left swipe of more than 100 px jumps to the next group through
                            // onComplete. A right swipe only resumes the story.
                            if (Math.abs(valueX) > SWIPE_THRESHOLD) {
                                // left or right

                                if (valueX > 0) {
                                    // right
                                    storiesProgressView.resume();
                                } else {
                                    // Left swipe
                                    onComplete();
                                }
                            } else {
                                // A short horizontal move is not consumed, so the view's click
                                // runs reverse or skip.
                                return false;
                            }
                        } else if (Math.abs(valueY) > SWIPE_THRESHOLD) {
                            // up or down
                            if (valueY > 0) {
                                // down
                                onBackPressed();
                            } else {
                                //up
                                storiesProgressView.resume();
                            }
                        } else {
                            // tap: resume and report a long press
                            long now = System.currentTimeMillis();
                            storiesProgressView.resume();
                            // For example, an 800 ms hold returns true and consumes the release,
                            // so the story only resumes. A 200 ms tap returns false, and the click
                            // then steps back or forward.
                            return limit < now - pressTime;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Swipes, and any exception in the branches above, consume the release so no
                    // click follows.
                    return true;
                }

            }
            return false;
        }

    };


    /**
     * Builds a short dynamic link for the current share fields. A non-empty short link is shared.
     * Otherwise createLongLink is tried, and a toast is shown if that is empty too. A failed task
     * also falls back to the long link.
     */
    private void createLink() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }

        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(String.format("https://release.store.example/story?id=%s", shareId)))

                .setDomainUriPrefix("https://links.store.example")
                // Open links with this app on Android
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                // Open links with the iOS app
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.iosapp").build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(shareTitle)
                                .setDescription(shareDescription)
                                .setImageUrl(Uri.parse(shareImage))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            Log.v("newShareURl", " : " + shortLink);
                            if (shortLink != null && !TextUtils.isEmpty(shortLink.toString())) {
                                shareLink(shortLink.toString());
                            } else if (createLongLink() != null && !TextUtils.isEmpty(createLongLink())) {
                                shareLink(createLongLink());
                            } else {
                                Utils.showToast("Sharable link unavailable", HomeStoriesActivity.this, HomeStoriesActivity.this);
                            }

                        } else if (createLongLink() != null && !TextUtils.isEmpty(createLongLink())) {
                            // The short-link service could not be reached: the long link is shared.
                            shareLink(createLongLink());
                        }
                    }
                });
    }

    /**
     * Builds the same link as createLink without the short-link step and returns its URI text. It
     * is rebuilt on every call, so each check above builds it again.
     */
    private String createLongLink() {
        Uri uri = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(String.format("https://release.store.example/story?id=%s", shareId)))

                .setDomainUriPrefix("https://links.store.example")
                // Open links with this app on Android
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                // Open links with the iOS app
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.iosapp").build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(shareTitle)
                                .setDescription(shareDescription)
                                .setImageUrl(Uri.parse(shareImage))
                                .build())
                .buildDynamicLink()
                .getUri();
        return uri.toString();
    }

    /**
     * The story is paused so it does not advance while the share sheet is open; resultLauncher
     * resumes it when the user returns.
     */
    private void shareLink(String shareLink) {
        storiesProgressView.pause();
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        String shareBody = String.format("%s", shareLink);
        Intent intent;
        intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        intent.setType("text/plain");
        resultLauncher.launch(intent);
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started; the callback resumes the story whatever the
     * result.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                storiesProgressView.resume();
            });



}
