/*
 * Shows vlog entries as cards with title, description and a thumbnail, and plays the tapped
 * entry's video in a dialog. Each bind requests the entry's player config over HTTP to find the
 * thumbnail. A tap requests the same config again and fills the shared url fields with a
 * progressive file address and up to four HLS addresses. It then opens the first non-empty one.
 * Every dialog reuses the one ExoPlayer built in the constructor, and only the latest dialog is
 * kept in alertDialog1.
 */
package com.app.ahlan.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.vlog.VlogListItem;
import com.app.ahlan.R;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VlogListAdapter extends RecyclerView.Adapter<VlogListAdapter.CustomViewHolder> {

    /**
     * Backing list for the rows; the constructor replaces it with the caller's list, so changes
     * the caller makes to that list show up here only after a notify call.
     */
    ArrayList<VlogListItem> vlogListItemsList = new ArrayList<>();
    private final Context context;
    private final Activity activity;
    /**
     * The files section, and the progressive entry chosen from it, from the most recent config;
     * playVideo's later steps read these.
     */
    private JSONObject file, fileData;
    /**
     * The hls.cdns object from the most recent config; the fastly step reads it. It is nulled
     * first so a stale section from an earlier video is never reused.
     */
    private JSONObject cdns;
    private JSONArray progressive;
    /**
     * These hold the candidate stream addresses across callbacks and are cleared before each tap
     * and again when each config arrives, so one video's address is never reused for another.
     */
    private String url = "", url2 = "", url3 = "";
    private String url4 = "", url5 = "";
    /**
     * Shared by both player dialogs; each open re-prepares it with a new source rather than
     * building a new player.
     */
    private SimpleExoPlayer exoPlayer;
    /**
     * The one dialog currently open, if any; opening another first dismisses this one.
     */
    private AlertDialog alertDialog1;

    public VlogListAdapter(Context context, Activity activity, ArrayList<VlogListItem> vlogListItemsList) {
        this.context = context;
        this.activity = activity;
        this.vlogListItemsList = vlogListItemsList;
        // The cast requires the activity to be a LifecycleOwner, otherwise construction throws
        // ClassCastException. The player is released only when that activity is destroyed.
        exoPlayer = new SimpleExoPlayer.Builder(context).build();
        ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                exoPlayer.release();
            }
        });
    }

    @NonNull
    @Override
    public VlogListAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VlogListAdapter.CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_vlogs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VlogListAdapter.CustomViewHolder holder, final int position) {

        final VlogListItem vlogListItem = vlogListItemsList.get(position);

        holder.vlogTitle.setText(vlogListItem.getTitle());
        holder.vlogDescription.setText(vlogListItem.getDescription());

        String configUrl = "https://player.vimeo.com/video/" + vlogListItem.getVideoLink().replaceAll("https://vimeo.com/", "") + "/config";
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(configUrl, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {

                // The holder may have been recycled for another row before this response arrived.
                // Dropping the response keeps one video's thumbnail off another row.
                if (holder.getAdapterPosition() != position) return;
                try {
                    JSONObject jsonObject1 = new JSONObject(responseString);
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("seo");
                    String image = jsonObject2.getString("thumbnail");
                    Log.e("URL_HERE ", ": " + image);
                    // Glide must not load into a finishing activity, so the image is skipped then,
                    // though the spinner below is still hidden.
                    if (context != null && !activity.isFinishing()) {
                       Glide.with(context)
                               .load(image)
                               .fitCenter()
                               .centerCrop()
                               .placeholder(R.drawable.offer_ban_place)
                               .error(R.drawable.offer_ban_place)
                               .into(holder.thumbNail);
                    }

                    // The spinner is hidden only after the thumbnail parse succeeds; on a JSON
                    // error or a failed request it stays visible.
                    holder.progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    Log.e("URL_HERE ", e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                Log.e("URL_HERE ", throwable.getMessage());
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing here means a failed or empty config cannot replay the previously tapped
                // video.
                url = "";
                url2 = "";
                url3 = "";
                url4 = "";
                url5 = "";

                playVideo(vlogListItem);

            }
        });

    }

    @Override
    public int getItemCount() {
        return vlogListItemsList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbNail;
        TextView vlogDescription, vlogTitle;
        AVLoadingIndicatorView progressBar;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbNail = itemView.findViewById(R.id.thumbNail);
            vlogDescription = itemView.findViewById(R.id.vlogDescription);
            vlogTitle = itemView.findViewById(R.id.vlogTitle);
            progressBar = itemView.findViewById(R.id.progressBar);

        }
    }


    /**
     * Requests the config, then extracts addresses in three separate try blocks so a missing key
     * in one section does not stop the others. It plays the first address found in the fixed order
     * below.
     */
    private void playVideo(VlogListItem vlogListItem) {

        String configUrl = "https://player.vimeo.com/video/" + vlogListItem.getVideoLink().replaceAll("https://vimeo.com/", "") + "/config";
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(configUrl, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {

                if (activity.isFinishing()) return;
                // The fields are shared with earlier taps, so they are reset before parsing this
                // response.
                url = url2 = url3 = url4 = url5 = "";
                try {
                    file = null;
                    cdns = null;
                    JSONObject jsonObject1 = new JSONObject(responseString);
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("request");
                    file = jsonObject2.getJSONObject("files");
                    progressive = file.getJSONArray("progressive");
                    if (progressive.length() > 0) {
                        // Takes the last entry of the progressive array; an empty array leaves url
                        // blank so the HLS candidates are tried instead.
                        fileData = progressive.getJSONObject(progressive.length() - 1);
                        url = fileData.getString("url");
                    }

                } catch (JSONException e) {
                    Log.e("URL_HERE ", e.getMessage());
                    e.printStackTrace();
                }

                try {
                    // Throwing here skips straight to the catch, so a config without a files
                    // section just leaves url2 and url3 blank.
                    if (file == null) throw new JSONException("No files section");
                    JSONObject jsonObject1 = file.getJSONObject("hls");
                    cdns = jsonObject1.getJSONObject("cdns");
                    JSONObject jsonObject2 = cdns.getJSONObject("akfire_interconnect_quic");
                    url2 = jsonObject2.getString("url");
                    url3 = jsonObject2.getString("avc_url");


                } catch (JSONException e) {
                    Log.e("URL_HERE ", e.getMessage());
                    e.printStackTrace();
                }

                try {
                    // cdns stays null when the hls step failed before reaching it. In that case
                    // the fastly addresses are skipped the same way.
                    if (cdns == null) throw new JSONException("No cdns section");
                    JSONObject jsonObject1 = cdns.getJSONObject("fastly_skyfire");
                    url4 = jsonObject1.getString("url");
                    url5 = jsonObject1.getString("avc_url");

                } catch (JSONException e) {
                    Log.e("URL_HERE ", e.getMessage());
                    e.printStackTrace();
                }

                // Progressive file first, then the HLS streams in order
                if (!url.equals("")) {
                    Log.e("urlHere ", ": " + url);
                    openVideoPlayer(url);
                } else if (!url2.equals("")) {
                    openVideoPlayerm3u8(url2);
                } else if (!url3.equals("")) {
                    openVideoPlayerm3u8(url3);
                } else if (!url4.equals("")) {
                    openVideoPlayerm3u8(url4);
                } else if (!url5.equals("")) {
                    openVideoPlayerm3u8(url5);
                } else {
                    // Reached when every candidate is blank, whether from parse failures or absent
                    // sections.
                    Toast.makeText(context, "video URL missing", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                Log.e("URL_HERE ", throwable.getMessage());
            }
        });

    }

    /**
     * Wraps the address in a progressive HTTP source for a single file and prepares the shared
     * player. The video loops and starts as soon as it is ready.
     */
    private void initExoPlayer(String urlHere) {

        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer-codelab");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(urlHere));
        exoPlayer.prepare(mediaSource);
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        exoPlayer.setPlayWhenReady(true);

    }

    /**
     * Wraps the address in an HLS source, since the url2 to url5 candidates are playlists rather
     * than single files. It uses the same looping, autoplay setup.
     */
    private void initExoPlayerm(String url) {

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,"exoplayer-codelab");
        HlsMediaSource source = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        exoPlayer.prepare(source);
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        exoPlayer.setPlayWhenReady(true);

    }

    /**
     * The non-cancelable dialog can only be closed through its close button. That button is the
     * only path in the dialog that stops the shared player.
     */
    private void openVideoPlayer(String url) {

        if (alertDialog1 != null && alertDialog1.isShowing()) {
            alertDialog1.dismiss();
        }

        AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_video, null);

        ImageView closeWindow = dialogView.findViewById(R.id.closeWindow);
        PlayerView videoView = dialogView.findViewById(R.id.videoView);

        // The player is prepared before it is attached to the view, so playback may start while
        // the dialog is still being built.
        initExoPlayer(url);
        videoView.setPlayer(exoPlayer);
        videoView.setEnabled(true);

        closeWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing, stopping and rewinding leave the shared player idle at the start, ready
                // to be re-prepared by the next tap.
                alertDialog1.dismiss();
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.stop();
                    exoPlayer.seekTo(0);
                }
            }
        });

        dialogBuilder1.setView(dialogView);
        alertDialog1 = dialogBuilder1.create();
        alertDialog1.setCancelable(false);
        alertDialog1.show();

    }

    /**
     * Same dialog flow as openVideoPlayer, but it prepares the player with an HLS source.
     */
    private void openVideoPlayerm3u8(String url) {

        if (alertDialog1 != null && alertDialog1.isShowing()) {
            alertDialog1.dismiss();
        }

        AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_video, null);

        ImageView closeWindow = dialogView.findViewById(R.id.closeWindow);
        PlayerView videoView = dialogView.findViewById(R.id.videoView);

        initExoPlayerm(url);
        videoView.setPlayer(exoPlayer);
        videoView.setEnabled(true);

        closeWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.stop();
                    exoPlayer.seekTo(0);
                }
            }
        });

        dialogBuilder1.setView(dialogView);
        alertDialog1 = dialogBuilder1.create();
        alertDialog1.setCancelable(false);
        alertDialog1.show();

    }

}
