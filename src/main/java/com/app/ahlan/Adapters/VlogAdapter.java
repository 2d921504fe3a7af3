/*
 * Shows a list of vlog items as thumbnails and plays the tapped one in a dialog. For each bound
 * row it reduces the item's link to an id, requests the player config JSON for it, and loads the
 * "seo" thumbnail address into the row with Glide. A row click requests the same config again and
 * collects up to five candidate stream addresses into shared fields. It then opens a dialog on the
 * first non-empty one, using a progressive source for the "progressive" file and an HLS source for
 * the others. One player instance, built in the constructor, serves every dialog and is released
 * when the host activity is destroyed.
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-adapter playback state: the shared player, the dialog currently shown, and the parse
 * results of the latest config response. Each click overwrites all of it.
 */
public class VlogAdapter extends RecyclerView.Adapter<VlogAdapter.CustomViewHolder> {

    /**
     * Starts empty, so no rows show until setData is called. After that it is the caller's list
     * object itself.
     */
    ArrayList<VlogListItem> vlogListItemsList = new ArrayList<>();
    private final Context context;
    private final Activity activity;
    private SimpleExoPlayer exoPlayer;
    /**
     * Only the most recently opened dialog is kept here. Opening another one dismisses this one
     * first.
     */
    private AlertDialog alertDialog1;
    /**
     * file, cdns, progressive and fileData carry pieces of the latest config response between the
     * three parsing steps in playVideo. file and cdns are set back to null on every response, so a
     * missing section is detected instead of an earlier response's section being reused.
     */
    private JSONObject file;
    private JSONObject cdns;
    private JSONArray progressive;
    private JSONObject fileData;
    /**
     * url holds the progressive address, and url2 to url5 hold HLS addresses in the order they are
     * tried. An empty string means not found.
     */
    private String url = "";
    private String url2 = "";
    private String url3 = "";
    private String url4 = "";
    private String url5 = "";

    /**
     * The activity must implement LifecycleOwner, because the constructor casts it to register the
     * release observer. Passing one that does not throws ClassCastException.
     */
    public VlogAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // Built once per adapter and reused by every dialog. Closing a dialog stops and rewinds it;
        // the activity's destroy releases it.
        this.exoPlayer = new SimpleExoPlayer.Builder(context).build();
        ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                exoPlayer.release();
            }
        });

    }

    /**
     * Keeps the caller's list reference and redraws every row. Later edits the caller makes to
     * that list only appear after another notify call.
     */
    public void setData(ArrayList<VlogListItem> vlogListItemsList) {
        this.vlogListItemsList = vlogListItemsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_vlog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, final int position) {
        // Each bind resets the row to the thumbnail view with the spinner hidden, then starts a
        // fresh asynchronous config request for that row's thumbnail.
        final VlogListItem vlogListItem = vlogListItemsList.get(position);
        holder.progressBar.setVisibility(View.GONE);
        holder.vlogThumbNail.setVisibility(View.VISIBLE);
        String videoLink = vlogListItem.getVideoLink();
        // Strips the page prefix so only the id part remains. For example, a link whose remainder
        // is 12345 produces a request ending in video/12345/config.
        videoLink = videoLink.replaceAll("https://vimeo.com/", "");
        String URL = "https://player.vimeo.com/video/"+videoLink+"/config";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(URL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A missing "seo" object or "thumbnail" key throws JSONException, which is only
                // logged, so the row keeps whatever image it already had.
                try {
                    JSONObject jsonobject = null;
                    jsonobject = new JSONObject(responseString);
                    JSONObject jsonObjectSeo;
                    jsonObjectSeo = jsonobject.getJSONObject("seo");
                    String thumbnailUrl;
                    thumbnailUrl = jsonObjectSeo.getString("thumbnail");
                    // Rows are recycled, so the response can arrive after this holder was rebound
                    // to another position. In that case, or when the activity is finishing, the
                    // thumbnail is not loaded, so it can't land on another item's row.
                    if (context != null && !activity.isFinishing() && holder.getAdapterPosition() == position) {
                        Glide.with(context)
                                .load(thumbnailUrl).fitCenter()
                                .centerCrop()
                                .placeholder(R.drawable.offer_ban_place)
                                .error(R.drawable.offer_ban_place)
                                .into(holder.vlogThumbNail);
                    }
                } catch (JSONException e) {
                    Log.e("URL_HERE ", e.getMessage());
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request only writes a log line and leaves the row unchanged.
                Log.e("URL_HERE ", throwable.getMessage());

            }

        });



        // The listener is set again on every bind, replacing the earlier one, so a tap always
        // plays the item currently shown in this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the results of an earlier click before the new request starts. onSuccess
                // clears them again when the response arrives.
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

    /**
     * Parses the config in three independent try blocks so a missing section only loses its own
     * candidates. The first reads the progressive list, the second the "akfire_interconnect_quic"
     * HLS entry and the third the "fastly_skyfire" HLS entry.
     */
    private void playVideo(VlogListItem vlogListItem) {
        String videoLink = vlogListItem.getVideoLink();
        videoLink = videoLink.replaceAll("https://vimeo.com/", "");
        String URL = "https://player.vimeo.com/video/"+videoLink+"/config";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(URL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A response arriving after the activity has begun finishing opens no dialog.
                if (activity.isFinishing()) return;
                // Reset at the start of each response so values from an earlier one are never
                // played. file and cdns return to null so the guards below reflect this response
                // only.
                url = url2 = url3 = url4 = url5 = "";
                file = null;
                cdns = null;
                try {
                    JSONObject jsonobject = null;
                    jsonobject = new JSONObject(responseString);
                    JSONObject jsonObjectRequest = null;

                    jsonObjectRequest = jsonobject.getJSONObject("request");
                    file = jsonObjectRequest.getJSONObject("files");
                    progressive = file.getJSONArray("progressive");
                    if (progressive.length()>0){
                        // Takes the last entry of the array; with three entries that is index 2.
                        // An empty array leaves url empty, so the HLS candidates are tried
                        // instead.
                        fileData = progressive.getJSONObject(progressive.length()-1);
                        url = fileData.getString("url");
                    }

                } catch (JSONException e) {
                    Log.e("URL_HERE ", e.getMessage());
                    e.printStackTrace();
                }
                try {
                    JSONObject hls;
                    // When the files object was not parsed, throwing jumps straight to the catch.
                    // url2 and url3 then stay empty and no null dereference happens.
                    if (file == null) throw new JSONException("files missing");
                    hls = file.getJSONObject("hls");
                    cdns = hls.getJSONObject("cdns");
                    JSONObject akfire;
                    akfire = cdns.getJSONObject("akfire_interconnect_quic");
                    // Each key is optional, and has() avoids an exception, so an entry carrying
                    // only avc_url still yields url3.
                    if (akfire.has("url")) {
                        url2 = akfire.getString("url");
                    }
                    if (akfire.has("avc_url")) {
                        url3 = akfire.getString("avc_url");
                    }
                } catch (JSONException e) {
                    Log.e("URL_HERE ", e.getMessage());
                    e.printStackTrace();
                }

                try {
                    JSONObject fastly_skyfire;
                    // cdns stays null when the hls section failed, so this block is skipped the
                    // same way.
                    if (cdns == null) throw new JSONException("cdns missing");
                    fastly_skyfire = cdns.getJSONObject("fastly_skyfire");
                    if (fastly_skyfire.has("url")) {
                        url4 = fastly_skyfire.getString("url");
                    }
                    if (fastly_skyfire.has("avc_url")) {
                        url5 = fastly_skyfire.getString("avc_url");
                    }
                } catch (JSONException e) {
                    Log.e("URL_HERE ", e.getMessage());
                    e.printStackTrace();
                }


                // Prefer the progressive file, then fall back to the HLS streams
                if (!url.equals("")) {
                    // Candidates are checked in the fixed order url, url2, url3, url4, url5. For
                    // example, with an empty progressive list and only the "fastly_skyfire" url
                    // present, url4 is played as HLS. When all five are empty, a short toast is
                    // shown instead.
                    Log.e("urlHere ", ": " + url);
                    openVideoPlayer(url);
                }
                else if (!url2.equals("")) {
                    openVideoPlayerm3u8(url2);
                }
                else if (!url3.equals("")) {
                    openVideoPlayerm3u8(url3);
                }
                else if (!url4.equals("")) {
                    openVideoPlayerm3u8(url4);
                }
                else if (!url5.equals("")) {
                    openVideoPlayerm3u8(url5);
                } else {
                    Toast.makeText(context, "video URL missing", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("URL_HERE ", throwable.getMessage());
            }

        });
    }


    /**
     * Prepares the shared player with a single-file progressive source fetched over HTTP, loops
     * it, and starts playback as soon as it is ready. Preparing again replaces the source that was
     * loaded before.
     */
    private void initExoPlayer(String videoLink) {
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer-codelab");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(videoLink));
        exoPlayer.prepare(mediaSource);
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        exoPlayer.setPlayWhenReady(true);
    }
    /**
     * Works like initExoPlayer but builds an HLS source, read through a context-based default data
     * source factory.
     */
    private void initExoPlayerm(String videoLink) {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,"exoplayer-codelab");
        MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoLink));
        exoPlayer.prepare(mediaSource);
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Dismisses any dialog still showing before the field is overwritten, since the old one could
     * not be reached afterwards. The new dialog hosts the shared player in layout_video and is not
     * cancelable, so only its close button closes it.
     */
    private void openVideoPlayer(String videoLink) {
        if (alertDialog1 != null) {
            if (alertDialog1.isShowing()) {
                alertDialog1.dismiss();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View builderView = activity.getLayoutInflater().inflate(R.layout.layout_video, null);
        ImageView closeButton = builderView.findViewById(R.id.closeWindow);
        PlayerView playerView = builderView.findViewById(R.id.videoView);
        initExoPlayer(videoLink);
        playerView.setPlayer(exoPlayer);
        playerView.setEnabled(true);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping and rewinding after the dismiss leaves the shared player idle at the
                // start, ready for the next prepare.
                alertDialog1.dismiss();
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.stop();
                    exoPlayer.seekTo(0);
                }
            }
        });
        builder.setView(builderView);
        alertDialog1 = builder.create();
        alertDialog1.setCancelable(false);
        alertDialog1.show();
    }

    /**
     * Builds the same dialog as openVideoPlayer, but prepares the player with an HLS source
     * through initExoPlayerm.
     */
    private void openVideoPlayerm3u8(String videoLink) {
        if (alertDialog1 != null) {
            if (alertDialog1.isShowing()) {
                alertDialog1.dismiss();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View builderView = activity.getLayoutInflater().inflate(R.layout.layout_video, null);
        ImageView closeButton = builderView.findViewById(R.id.closeWindow);
        PlayerView playerView = builderView.findViewById(R.id.videoView);
        initExoPlayerm(videoLink);
        playerView.setPlayer(exoPlayer);
        playerView.setEnabled(true);

        closeButton.setOnClickListener(new View.OnClickListener() {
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
        builder.setView(builderView);
        alertDialog1 = builder.create();
        alertDialog1.setCancelable(false);
        alertDialog1.show();
    }


    /**
     * Looks up the thumbnail and spinner views of layout_vlog_item once, so later binds reuse
     * them.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView vlogThumbNail;
        AVLoadingIndicatorView progressBar;
        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            vlogThumbNail = itemView.findViewById(R.id.vlogThumbNail);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
