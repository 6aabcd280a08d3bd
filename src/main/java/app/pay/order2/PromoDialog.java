/*
 * Builds a full-window, transparent, undimmed promotional dialog from a layout resource looked up
 * by name, and positions its content panel, icon and close icon differently for wide and tall
 * screens. The constructor runs initViews, which inflates the layout, finds each child view, sets
 * their layout params and installs the click handlers once. The setters only replace the listener
 * fields that those handlers read, so listeners can change at any time after construction. A null
 * primary or secondary listener also hides that button, while the close icon runs its optional
 * listener and then dismisses the dialog.
 */
package app.pay.order2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.strings.App2;
import app.strings.Strings;
import app2.sdk.core.common.util.JsonUtil;
import app.config.remote.client.log.Logger2;
import app.pay.core.util.ui.Dimens;

public class PromoDialog extends Dialog {
    public LinearLayout contentLayout;
    public ImageView iconView;
    public View primaryButton;
    public View secondaryButton;
    public ImageView closeButton;
    /**
     * Read by the handlers from initViews at click time; while a field is null, the click on that
     * button does nothing.
     */
    public View.OnClickListener secondaryListener = null;
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener closeListener = null;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    /**
     * Resource ids resolved by name in initViews; Resources.getIdentifier gives 0 when no resource
     * has that name.
     */
    public int topAnchorId;
    public int bottomAnchorId;
    /**
     * Selects which inner layout initViews re-anchors: 0 or 1, and any other value leaves both
     * layouts as inflated.
     */
    public int layoutMode;

    public PromoDialog(Context context) {
        super(context);
        // All view fields are assigned here, and only when the root layout id is not -1; the
        // setters below depend on primaryButton and secondaryButton having been assigned.
        initViews(context);
    }

    /**
     * 主按钮点击回调, 为 null 时隐藏主按钮.
     *
     * @param listener 主按钮点击回调
     */
    public void setPrimaryListener(View.OnClickListener listener) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout; the
        // listener is stored even when null, which turns the installed click handler into a no-op.
        final int visibility = listener == null
                ? View.GONE
                : View.VISIBLE;
        primaryButton.setVisibility(visibility);
        primaryListener = listener;
    }

    /**
     * 解析布局文件.
     */
    public void initViews(Context context) {
        // Resolves the root layout id by name in the host package at run time, not through a
        // generated R constant.
        int resViewRoot = context.getResources()
                .getIdentifier(App2.decode(new byte[]{}, 179), App2.decode(new byte[]{}, 70), context.getPackageName());
        // Falls back to 0 when JsonUtil yields no value, which picks the first anchoring branch
        // below.
        layoutMode = JsonUtil.getInt(App2.decode(new byte[]{}, 45), App2.decode(new byte[]{}, 6), 0);
        if (resViewRoot != -1) {
            // Inflated with no parent, so the root's size comes from setContentView below; the
            // cast requires a RelativeLayout root because every rule added later is a
            // RelativeLayout rule.
            final RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(resViewRoot, null);
            int resTopLayoutId = context.getResources()
                    .getIdentifier(Strings.decode(new byte[]{}, 213), Strings.decode(new byte[]{}, 159), context.getPackageName());
            int resIconId = context.getResources()
                    .getIdentifier(Strings.decode(new byte[]{}, 192), Strings.decode(new byte[]{}, 147), context.getPackageName());
            contentLayout = (LinearLayout) contentView.findViewById(resTopLayoutId);
            iconView = (ImageView) contentView.findViewById(resIconId);
            int resPrimaryButtonId = context.getResources()
                    .getIdentifier(Strings.decode(new byte[]{}, 5), Strings.decode(new byte[]{}, 24), context.getPackageName());
            primaryButton = contentView.findViewById(resPrimaryButtonId);
            int resSecondaryId = context.getResources()
                    .getIdentifier(Strings.decode(new byte[]{}, 85), Strings.decode(new byte[]{}, 142), context.getPackageName());
            secondaryButton = contentView.findViewById(resSecondaryId);
            int resCloseId = context.getResources()
                    .getIdentifier(App2.decode(new byte[]{}, 254), Strings.decode(new byte[]{}, 161), context.getPackageName());
            closeButton = (ImageView) contentView.findViewById(resCloseId);
            topAnchorId = getContext().getResources()
                    .getIdentifier(Strings.decode(new byte[]{}, 8), Strings.decode(new byte[]{}, 73), getContext().getPackageName());
            bottomAnchorId = getContext().getResources()
                    .getIdentifier(App2.decode(new byte[]{}, 196), Strings.decode(new byte[]{}, 221), getContext().getPackageName());
            bottomLayout = (LinearLayout) contentView.findViewById(topAnchorId);
            topLayout = (LinearLayout) contentView.findViewById(bottomAnchorId);
            // Both branches give the chosen layout full width, wrap-content height and a 20dp gap
            // below its anchor.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, topAnchorId);
                params.topMargin = Dimens.toPx(context, 20);
                topLayout.setLayoutParams(params);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, bottomAnchorId);
                params.topMargin = Dimens.toPx(context, 20);
                bottomLayout.setLayoutParams(params);
            }
            // Fades the tapped view from transparent to opaque over 300 ms, calls the optional
            // close listener, then dismisses, so the listener runs while the dialog is still
            // showing.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismiss();
                }
            });
            // This handler and the next call whatever listener the field holds when clicked, so
            // setters never need to register again.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (primaryListener != null) {
                        primaryListener.onClick(v);
                    }
                }
            });
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(v);
                    }
                }
            });
            // Screen size in pixels from the default display decides the branch below; getWindow()
            // is already usable inside the constructor.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int buttonHeight = Dimens.toPx(context, 60);
            int deviceHeight = Dimens.toPx(context, 340);
            String log2 = Strings.decode(new byte[]{}, 237) + deviceHeight + App2.decode(new byte[]{}, 6) + screenWidth + App2.decode(new byte[]{}, 48) + screenHeight;
            Logger2.log(App2.decode(new byte[]{}, 206), log2);
            // Width greater than height takes this branch; a square screen uses the else branch.
            // Example with buttonHeight 180 and deviceHeight 1020 on a 1920x1080 screen: no clamp,
            // so the panel is 840 wide and 840 minus toPx(10) tall.
            if (screenWidth > screenHeight) {
                // Clamps the panel size to the screen height; on a 1600x900 screen, 1020 becomes
                // 900 and the panel width becomes 720.
                deviceHeight = deviceHeight > screenHeight
                        ? screenHeight
                        : deviceHeight;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(deviceHeight - buttonHeight, deviceHeight - buttonHeight - Dimens.toPx(context, 10));
                // A negative bottom margin of one button height, combined with centring in the
                // parent.
                params.bottomMargin = -1 * buttonHeight;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(params);
                String log = Strings.decode(new byte[]{}, 211) + deviceHeight;
                Logger2.log(Strings.decode(new byte[]{}, 182), log);
                String log1 = Strings.decode(new byte[]{}, 187) + buttonHeight;
                Logger2.log(App2.decode(new byte[]{}, 234), log1);
                int iconMargin = Dimens.toPx(context, 70);
                // The icon is deviceHeight minus 140dp wide and one button height tall; it sits
                // above the content panel (resTopLayoutId is that panel's id) and overlaps it
                // through the -34dp bottom margin.
                params = new RelativeLayout.LayoutParams(deviceHeight - iconMargin * 2, buttonHeight);
                params.bottomMargin = Dimens.toPx(context, -34);
                params.topMargin = Dimens.toPx(context, 10);
                params.addRule(RelativeLayout.ABOVE, resTopLayoutId);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(params);
                // A 40dp square to the right of the icon view, offset 10dp left and 18dp down;
                // only this branch changes the close icon's params.
                int closeSize = Dimens.toPx(context, 40);
                params = new RelativeLayout.LayoutParams(closeSize, closeSize);
                params.addRule(RelativeLayout.RIGHT_OF, resIconId);
                params.leftMargin = Dimens.toPx(context, 10);
                params.topMargin = Dimens.toPx(context, 18);
                closeButton.setLayoutParams(params);
            } else {
                // Panel fills the width less 30dp on each side, is deviceHeight tall and is
                // centred.
                int margin = Dimens.toPx(context, 30);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, deviceHeight);
                params.rightMargin = margin;
                params.leftMargin = margin;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(params);
                // The icon spans the width less 70dp per side and overlaps the panel top by 22dp.
                margin = Dimens.toPx(context, 70);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
                params.rightMargin = margin;
                params.leftMargin = margin;
                params.bottomMargin = Dimens.toPx(context, -22);
                params.addRule(RelativeLayout.ABOVE, resTopLayoutId);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(params);
            }
            // requestWindowFeature has to come before setContentView; Android throws if a feature
            // is requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // No dim, a transparent background and zero decor padding let the MATCH_PARENT content
            // cover the whole screen with no visible frame.
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0f);
            }
        }
    }

    /**
     * 关闭图标点击回调.
     */
    public void setCloseListener(View.OnClickListener listener) {
        // Unlike the other two setters, this changes no visibility; the close icon stays shown
        // whether or not a listener is set.
        this.closeListener = listener;
    }

    /**
     * 次按钮点击回调, 为 null 时隐藏次按钮.
     */
    public void setSecondaryListener(View.OnClickListener listener) {
        // Same rule as setPrimaryListener: it needs the views from initViews, and null hides the
        // button and makes its click a no-op.
        final int visibility = listener == null
                ? View.GONE
                : View.VISIBLE;
        secondaryButton.setVisibility(visibility);
        this.secondaryListener = listener;
    }
}
