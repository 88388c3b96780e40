/*
 * Builds a full-screen dialog with no title bar from adConf.companion.params, a string map whose
 * title, media, text, buttons and layout entries each hold JSON, and falls back to defaults
 * wherever an entry is missing or cannot be parsed. The constructor builds a square panel holding
 * a title, the companion media view, optional body text, a divider and a row of buttons. show()
 * does nothing, so the dialog becomes visible only when CompanionDisplayListener calls
 * showDialog() after the media has displayed. Buttons report clicks through ButtonClickListener to
 * the shared tracker, and buttons with a skip offset stay disabled behind a countdown that runs
 * once a second on the main-thread handler. dismiss() is held back until the dismiss button's
 * offset has passed, and animateDismiss() fades the content before the real Dialog.dismiss() runs.
 */
package app.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obleno.obfuscated.companion.RoundedMaskView;
import com.obleno.sdk.companionView.OblenoCompanionView;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import adbreak.AdBreak;
import app.companion.AdUtils;
import app.interaction.InteractionListener;
import obleno.AppConfig2;
import vast.creative.CompanionAd;
import dalteren.DalteRenManager;
import request.AdRequest;
import timing.Clock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanionDialog extends Dialog {
    public TextView titleView;
    public TextView bodyView;
    public OblenoCompanionView companionView;
    public InteractionListener tracker;
    /**
     * Side length in pixels of the square panel, set in the constructor; it also scales the title,
     * body and button text sizes, and 0 selects fixed fallback sizes.
     */
    public int size = 0;
    /**
     * Margin in dp kept on each side of the panel, so it is subtracted twice from the smaller
     * screen dimension.
     */
    public int padding = 20;
    /**
     * Set by the first animateDismiss() call so that later calls return without starting a second
     * fade.
     */
    public boolean dismissing;
    public ViewGroup rootLayout;
    /**
     * Holds the default button array built by addDefaultButtons(), which is then passed to
     * addButtons().
     */
    public JSONArray actions;
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread and may touch views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned in addButtons(); until then getRemainingMillis() returns 0.
     */
    public Clock clock;
    public long startTime = 0;
    /**
     * Each button with a positive skip offset, mapped to the deadline, color and label that the
     * countdown restores when it ends.
     */
    public Map<Button, ButtonState> countdownButtons = new HashMap<Button, ButtonState>();
    /**
     * Skip offset in milliseconds of the button whose action id is the dismiss id; it stays 0 when
     * no such button has an offset, which lets dismiss() proceed at once.
     */
    public long dismissAt;

    // constructor creates content of the dialog
    public CompanionDialog (Context context, AdRequest adConf, InteractionListener tracker) {

        super(context);
        this.tracker= tracker;

        // The context must be an Activity, otherwise this cast throws.
        int[] screenSize = AdUtils.getScreenSize((Activity)context);
        // use minor of two dimensions
        int dimension = screenSize[0] < screenSize[1] ? screenSize[0] : screenSize[1];
        // For example, on a 1080x1920 screen where 40dp maps to 120px, the smaller side 1080
        // becomes 960.
        dimension = dimension - AdUtils.dpToPx(2 * padding, getContext());

        size = dimension;

        // cap the panel at 400dp
        if (size > AdUtils.dpToPx(400, getContext())) {
            // Continuing the example, 400dp maps to 1200px, which is more than 960, so size stays
            // 960.
            size = AdUtils.dpToPx(400, getContext());
        }

        FrameLayout.LayoutParams lapm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout root = new FrameLayout(getContext());

        root.setLayoutParams(lapm);
        rootLayout = root;
        Map<String, String> companionConfig = adConf.companion.params;
        // content - start by title
        titleView = new TextView(getContext());
        // Stays null when the title entry is missing or malformed. The color, alignment and size
        // lookups below then throw, and each falls to its own default.
        JSONObject titleConfig = null;
        try {
            titleConfig = new JSONObject(companionConfig.get("title"));
            String titleString = titleConfig.getString("text");
            titleView.setText(titleString);
        } catch (Exception e) {
            // no entry
            titleView.setVisibility(View.GONE);
        }

        try {
            String colorString = titleConfig.getString("color");
            int color = Color.parseColor(colorString);
            titleView.setTextColor(color);
        } catch (Exception e) {
            titleView.setTextColor(Color.WHITE);
        }

        titleView.setPadding(AdUtils.dpToPx(4, getContext()), AdUtils.dpToPx(4, getContext()), AdUtils.dpToPx(4, getContext()), AdUtils.dpToPx(2, getContext()));
        try {
            String gravityString = titleConfig.getString("alignment");
            int gravity = toGravity(gravityString);
            titleView.setGravity(gravity);
        } catch (Exception e) {
            titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

        // Zero means no usable configured size, which selects the size-based fallback below.
        float textSize = 0.0f;
        try {
            textSize = Float.valueOf(titleConfig.getString("size"));
        } catch (Exception e) {
            // ignore
        }

        if (textSize > 0.0f) {
            titleView.setTextSize(textSize);
        } else if (size > 0) {
            // Integer division: a size of 960 gives 960/42 = 22.
            titleView.setTextSize((size/42));
        } else {
            titleView.setTextSize(18f);
        }

        // Child heights are 0 and shared by weight: title 0.15, media 0.7, body 0.2 and buttons
        // 0.12 or 0.15.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.15f));

        // hold the ad view on frame layout
        FrameLayout adFrame = new FrameLayout(getContext());

        LinearLayout.LayoutParams adContainerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.7f);
        adContainerLp.gravity = Gravity.CENTER;
        // Without a title, the media frame gets 20dp vertical margins instead of 10dp.
        int verticalMargin = titleView.getVisibility() == View.GONE ? 20 : 10;
        adContainerLp.setMargins(AdUtils.dpToPx(10, getContext()), AdUtils.dpToPx(verticalMargin, getContext()),
                AdUtils.dpToPx(10, getContext()), AdUtils.dpToPx(verticalMargin, getContext()));
        adFrame.setLayoutParams(adContainerLp);

        // companion view
        companionView = new OblenoCompanionView(getContext());
        JSONObject adConfig = null;
        try {
            adConfig = new JSONObject(companionConfig.get("media"));

            String type = adConfig.getString("type");
            CompanionAd.ResourceType ftype = CompanionAd.ResourceType.fromMimeType(type);

            String url = adConfig.getString("URL");
            // A malformed URL throws here before processCreative() runs, so the view is cleared
            // instead.
            new URL(url); // only validates the URL
            companionView.processCreative(url, null, ftype, type);
        } catch (Exception e) {
            // no media
            companionView.clear();
        }

        FrameLayout.LayoutParams companionLp = null;
        try {
            // With a null adConfig or a malformed size, the exception falls back to filling the
            // frame. For example, "300x250" becomes 300dp by 250dp, and a string without an "x"
            // fails when reading pixels[1].
            String sizeString = adConfig.getString("size");
            String[] pixels = sizeString.split("x");

            int width = AdUtils.dpToPx(Integer.parseInt(pixels[0].trim()), getContext());
            int height = AdUtils.dpToPx(Integer.parseInt(pixels[1].trim()), getContext());
            companionLp = new FrameLayout.LayoutParams(width, height);
        } catch (Exception e) {
            companionLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        companionLp.gravity = Gravity.CENTER;
        companionView.setLayoutParams(companionLp);
        // The listener is what later reveals the dialog once the creative has displayed.
        companionView.setCompanionListener(new CompanionDisplayListener(this));

        adFrame.addView(companionView);

        // show buttons from config
        JSONArray buttonConfig = null;
        LinearLayout linearLayout = new LinearLayout(getContext());
        float bwh = titleView.getVisibility() == View.GONE ? 0.12f : 0.15f;
        LinearLayout.LayoutParams lb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, bwh);
        linearLayout.setLayoutParams(lb);
        // Any failure while building buttons is swallowed, leaving the row empty or holding only
        // the buttons already added.
        try {
            if (companionConfig!= null) {
                String buttonsString = companionConfig.get("buttons");
                if (buttonsString != null) {
                    buttonConfig = new JSONArray(buttonsString);
                }
            }

            // A missing or empty buttons array falls back to the default Dismiss and Open link
            // buttons.
            if (buttonConfig != null && buttonConfig.length() > 0) {
                this.addButtons(companionConfig, linearLayout, buttonConfig);
            } else {
                this.addDefaultButtons(companionConfig, linearLayout);
            }
        } catch (Throwable t) {
        }

        // Passing 0 gives a horizontal one-pixel line that separates the content above from the
        // button row.
        View lineView = createDivider(companionConfig, 0);

        // show text
        if (companionConfig.containsKey("text")) {
             bodyView = new TextView(getContext());
             // Any missing key or bad color stops this block. The body view keeps only the
             // settings applied before the failure, but it is still added to the column.
             try {
                    JSONObject bodyConfig = new JSONObject(companionConfig.get("text"));

                    bodyView.setText(bodyConfig.getString("content"));
                 bodyView.setTextColor(Color.parseColor(bodyConfig.getString("color")));
                 bodyView.setGravity(toGravity(bodyConfig.getString("alignment")));

                    LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
                 bodyLp.setMargins(AdUtils.dpToPx(10, getContext()), AdUtils.dpToPx(0, getContext()), AdUtils.dpToPx(10, getContext()),  AdUtils.dpToPx(10, getContext()));
                    bodyView.setLayoutParams(bodyLp);

                    textSize = Float.valueOf(bodyConfig.getString("size"));

                    if (textSize > 0.0f) {
                        bodyView.setTextSize(textSize);
                    } else if (size > 0){
                        // With a size of 960, this gives 960/77 = 12.
                        bodyView.setTextSize((size/77));
                    } else {
                        bodyView.setTextSize(8);
                    }
             } catch (Exception e) {
                 // keep the view with whatever was configured so far
             }
        }

        // content column
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(adFrame);
        if (bodyView != null) {
            layout.addView(bodyView);

            // match the body text width to the companion view on every layout pass
            rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (bodyView != null) {
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(companionView.getWidth(), 0, 0.2f);
                        lp2.gravity = Gravity.CENTER;
                        lp2.setMargins(AdUtils.dpToPx(10, getContext()), AdUtils.dpToPx(0, getContext()), AdUtils.dpToPx(10, getContext()), AdUtils.dpToPx(10, getContext()));
                        bodyView.setLayoutParams(lp2);
                    }
                }
            });
        }

        layout.addView(lineView);
        layout.addView(linearLayout);

        // send to background: rounded edges and border
        float roundCorners = 4;
        JSONObject layoutConfig = null;
        try {
            layoutConfig =  new JSONObject(companionConfig.get("layout"));
            String rc = layoutConfig.getString("roundCorners");
            roundCorners = Float.parseFloat(rc);
        } catch (Exception e) {

        }

        RoundedMaskView mainPanel = new RoundedMaskView(getContext(), roundCorners);
        if (size > 0) {
            // The panel is size by size pixels, centred; the 300dp fallback applies only when size
            // is not positive.
            mainPanel.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        } else {
            mainPanel.setLayoutParams(new FrameLayout.LayoutParams(AdUtils.dpToPx(300, getContext()),
                    AdUtils.dpToPx(300, getContext()), Gravity.CENTER));
        }

        GradientDrawable shape = new GradientDrawable();
        try {
            String mainBackground = layoutConfig.getString("backgroundColor");
            shape.setColor(Color.parseColor(mainBackground));
        } catch (Exception e) {
            // set as default #407d9c
            shape.setColor(Color.parseColor("#407d9c"));
        }
        try {
            String border = layoutConfig.getString("borderColor");
            String border_width = layoutConfig.getString("borderWidth");
            // The configured width is tripled in pixels, so a borderWidth of "2" draws a 6px
            // stroke.
            int linewidth = 3 * Integer.parseInt(border_width);
            shape.setStroke(linewidth, Color.parseColor(border));
        } catch (Exception e) {
            // no border
        }
        // The same factor of three applies to the corners: the default of 4 gives a 12px radius.
        shape.setCornerRadius(3 * roundCorners);

        mainPanel.setBackgroundDrawable(shape);
        mainPanel.addView(layout);

        // backdrop behind the panel
        FrameLayout backgroundLayout = new FrameLayout(getContext());
        backgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        try {
            // Layout is parsed again here. If it or backdropColor is missing, the backdrop becomes
            // black at half opacity.
            JSONObject blayoutConfig =  new JSONObject(companionConfig.get("layout"));
            String backdropColor = blayoutConfig.getString("backdropColor");
            backgroundLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(backdropColor)));
        } catch (Exception e) {
            // set backdrop transparent to BLACK
            backgroundLayout.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            backgroundLayout.setAlpha(0.5f);
        }

        // The backdrop is added first so that the panel is drawn on top of it.
        rootLayout.addView(backgroundLayout);
        rootLayout.addView(mainPanel);

        // Android requires window features to be requested before setContentView(), or it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(rootLayout);
        // Touches on the backdrop do not close the dialog, so it closes only through dismiss().
        setCanceledOnTouchOutside(false);

        // hide dialog window
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Keep the window behind from dimming
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    /**
     * Unknown words map to CENTER. A null value throws from the string switch, which callers catch
     * inside their try blocks.
     */
    public final int toGravity(String value) {
        switch (value) {
            case "top":
                return Gravity.TOP;
            case "center":
                return Gravity.CENTER;
            case "bottom":
                return Gravity.BOTTOM;
            case "left":
                // START and END follow the layout direction, so "left" and "right" swap in
                // right-to-left locales.
                return Gravity.START;
            case "right":
                return Gravity.END;
            default:
                return Gravity.CENTER;
        }
    }

    /**
     * A vertical value of 0 gives a full-width horizontal line one pixel high; any other value
     * gives a full-height vertical line one pixel wide, used between buttons. The color is the
     * layout's borderColor, or white at 30% opacity when it is missing.
     */
    public final View createDivider(Map<String, String> companionConfig, int vertical) {
        View lineView = new View(getContext());
        if (vertical == 0) {
            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        } else {
            lineView.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        try {
            JSONObject layoutConfig =  new JSONObject(companionConfig.get("layout"));
            lineView.setBackgroundDrawable(new ColorDrawable(Color.parseColor(layoutConfig.getString("borderColor"))));
        } catch (Exception e) {
            lineView.setBackgroundColor(Color.WHITE);
            lineView.setAlpha(0.3f);
        }
        return lineView;
    }

    /**
     * Empty on purpose, so callers of show() get no visible dialog; only showDialog() reaches
     * Dialog.show().
     */
    @Override
    public void show() {
    }

    // runs the real Dialog.show(), which show() above leaves out
    public void showDialog() {
        super.show();
    }

    // endow with animation when dismissing dialog
    public synchronized void animateDismiss() {
        // The synchronized check and the flag together let only the first caller start the fade.
        if (dismissing) {
            return;
        }
        dismissing = true;

        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog.dismiss() directly, bypassing the overridden dismiss(), which would
                // otherwise re-check the countdown and start another animation.
                CompanionDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The decor view's first child is the same view that CompanionDisplayListener fades in.
        View dialogView = ((ViewGroup)getWindow().getDecorView()).getChildAt(0);
        dialogView.startAnimation(animation);
    }

    // dismisses with animation once the dismiss countdown has run out
    @Override
    public void dismiss() {
        // The difference is truncated to whole seconds, matching the button countdown. With
        // dismissAt 5000, an elapsed time of 4200 gives 800/1000 = 0 and the dialog closes, while
        // 3000 gives 2 and nothing happens.
        if ((dismissAt - getRemainingMillis()) / 1000 <= 0) {
            // The tracker hears "dismissed" before the fade starts, not after the window closes.
            tracker.onAdReady(null, "dismissed", null);
            animateDismiss();
        }
    }

    public final void addDefaultButtons(Map<String, String> companionConf, LinearLayout parent) throws JSONException{
        // The clickthrough URL for the Open link button comes from the first companion of the
        // current ad break.
        AdBreak adBreak = ((DalteRenManager)AppConfig2.getDalteRenManager()).getCurrentAd();
        String linearUrl = null;
        CompanionAd companion = null;
        if (adBreak != null) {
            companion = adBreak.companionAds.get(0);
        }

        if (companion != null) {
            linearUrl = companion.getClickThrough();
        }

        try {
            // Dismiss always comes first. Open link is added only when a clickthrough exists. Both
            // actions are JSONObject subclasses, so addButtons() reads them as nested JSON
            // objects.
            JSONArray defaultActions = new JSONArray();
            JSONObject dismissButton = new JSONObject();
            dismissButton.put("text", "Dismiss");
            dismissButton.put("actionType", new DismissAction(this));
            defaultActions.put(dismissButton);

            if (linearUrl != null) {
                JSONObject linkButton = new JSONObject();
                linkButton.put("text", "Open link");
                linkButton.put("actionType", new OpenLinkAction(this, linearUrl));
                defaultActions.put(linkButton);
            }
            actions = defaultActions;
        } catch (Exception e) {

        }
        addButtons(companionConf, parent, actions);
    }

    /**
     * Countdown state for one button: the deadline in milliseconds, plus the color string and
     * label restored when the countdown ends.
     */
    public class ButtonState {
        public long deadline;
        public String textColor;
        public String label;
    }

    public final void addButtons(Map<String, String> companionConf, LinearLayout parent, JSONArray buttons) throws JSONException {
        ((DalteRenManager) AppConfig2.getDalteRenManager()).getInteractiveInfo();
        // The clock is fetched here, so countdown deadlines are compared against time measured
        // from startTime.
        clock = AppConfig2.getClock();

        for (int i = 0; i < buttons.length(); i++) {
            // The position index, such as "0" or "1", is what ButtonClickListener reports on
            // click.
            String actionId =  i + "";
            JSONObject contents = buttons.getJSONObject(i);
            Button button = new Button(getContext());
            // getString throws when "text" is missing, which ends the loop; buttons already added
            // stay. Without a "color" (the default buttons have none) the text is white.
            String text = contents.getString("text");
            String tColor = contents.optString("color");
            button.setText(text);

            if (size > 0) {
                // With a size of 960, this gives 960/62 = 15.
                button.setTextSize((size/62));
            } else {
                button.setTextSize(13f);
            }

            button.setPadding(AdUtils.dpToPx(2, getContext()), AdUtils.dpToPx(2, getContext()),
                    AdUtils.dpToPx(2, getContext()), AdUtils.dpToPx(2, getContext()));
            try {
                button.setTextColor(Color.parseColor(tColor));
            } catch (Exception e) {
                button.setTextColor(Color.WHITE);
            }
            button.setAllCaps(false);

            // if it has a timeout restriction set the timer
            try {
                // A button without actionType.params.skipOffsetInMillis throws here and gets no
                // countdown; this includes the default buttons, whose Dismiss action has no
                // params.
                long skipOffset = contents.getJSONObject("actionType").getJSONObject("params").getLong("skipOffsetInMillis");

                // need to know when to dismiss the ad
                String aType = contents.getJSONObject("actionType").getString("id");
                // dismissAt is set before the positive-offset check, so a dismiss button with
                // offset 0 resets it to 0.
                if (aType.equalsIgnoreCase("in-app-notification-dismiss")) {
                    dismissAt = skipOffset;
                }

                if (skipOffset > 0) {
                    ButtonState conf =  new ButtonState ();
                    // parse it
                    conf.deadline =  skipOffset;
                    conf.textColor = tColor;
                    conf.label = text;
                    this.countdownButtons.put(button, conf);
                    button.setEnabled(false);
                    button.setTextColor(Color.GRAY);
                    // For example, a deadline of 5000 with nothing elapsed labels the button "Skip
                    // (5)".
                    long delay = conf.deadline - getRemainingMillis();
                    button.setText(text + " (" + delay / 1000 + ")");
                }
            } catch (Exception e) {
                // ignore
            }

            button.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Zero width with weight 1 gives each button an equal share of the row.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));

            button.setOnClickListener(new ButtonClickListener (this, actionId));
            parent.addView(button);
            // Dividers go only between buttons, never after the last one.
            if (i < buttons.length() - 1) {
                parent.addView(createDivider(companionConf, 1));
            }
        }

        if (this.countdownButtons.size() > 0) {
            // A single runnable updates every countdown button on each tick.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    boolean counting = false;
                    for (Map.Entry<Button, ButtonState> entry : countdownButtons.entrySet()) {
                        Button b = entry.getKey();
                        ButtonState ds = entry.getValue();
                        // With a deadline of 5000 and 4100 elapsed, delay is 900 and delayTime is
                        // 0, so the button is enabled and its label and color are restored.
                        // Buttons that have finished stay in the map and are restored again on
                        // each later tick.
                        long delay = ds.deadline - getRemainingMillis();
                        long delayTime = delay / 1000;
                        if (delayTime > 0) {
                            b.setText(ds.label  + " (" + delay / 1000 + ")");
                            b.setTextColor(Color.GRAY);
                            counting = true;
                        } else {
                            b.setEnabled(true);
                            b.setText(ds.label );
                            try {
                                b.setTextColor(Color.parseColor(ds.textColor));
                            } catch (Exception e) {
                                b.setTextColor(Color.WHITE);
                            }
                        }
                    }
                    // schedule the next tick once, however many buttons still count down
                    if (counting) {
                        handler.postDelayed(this, 1000);
                    }

                    try {
                        // Re-applies the same root view on each tick. If this throws, the tick
                        // just scheduled above is removed, which stops the countdown.
                        setContentView(rootLayout);
                    } catch (Throwable t) {
                        handler.removeCallbacks(this);
                    }
                }
            };

            // The first tick runs one second after the buttons are built.
            handler.postDelayed(task, 1000);
        }
    }

    /**
     * Returns the clock time minus startTime, or 0 while no clock is set. Callers compare this
     * value with deadlines and dismissAt as the time elapsed.
     */
    public final long getRemainingMillis() {
        return clock != null? clock.getTime() - startTime : 0;
    }
}
