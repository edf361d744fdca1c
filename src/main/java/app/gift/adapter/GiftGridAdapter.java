/*
 * Fills one page of a gift grid. The shared gift list is cut into pages of eight, and each cell
 * shows the gift icon, its diamond count and a status label. The label is visible only while no
 * file named after the gift exists in the download folder of the external cache. Tapping a cell
 * with a downloaded file passes the gift and its on-page position to the listener; tapping the
 * label starts a download for VIP users only. setSelectedPosition does not notify, so the new
 * highlight shows after the grid is redrawn.
 */
package app.gift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsalin.pusa.base.model.gift.PeriGiftResource;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import app.entry.BackgroundDrawableRes;
import app.entry.DrawableRes;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.common2.AppDataStore;
import app.common2.AppUtils;

import java.io.File;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    // ================== 成员变量 ==================

    public final LayoutInflater inflater;
    public final List<PeriGiftResource> gifts;
    public final Context context;

    public OnGiftClickListener giftClickListener;
    /**
     * Zero-based page index; this page covers list indexes 8*page through 8*page+7.
     */
    public int page;
    /**
     * -1 selects no cell, since getView positions start at 0.
     */
    public int selectedPosition = -1;
    /**
     * Either empty or a folder path ending in a separator; a gift's file path is this string plus
     * the gift name.
     */
    public String downloadDir = "";
    /**
     * Holder of the cell bound most recently by getView; replaced on every call.
     */
    public GiftViewHolder currentHolder = null;

    // ================== 构造函数 ==================

    public GiftGridAdapter(Context context, List<PeriGiftResource> gifts, int page) {
        this.inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.page = page;
        this.context = context;

        // 初始化下载目录
        File extDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the download check
        // then uses the bare gift name as its path.
        if (extDir == null) {
            this.downloadDir = "";
        } else {
            File downloadDirFile = new File(extDir, "download");
            if (!downloadDirFile.exists()) {
                downloadDirFile.mkdirs();
            }
            this.downloadDir = downloadDirFile.getAbsolutePath() + File.separator;
        }
    }

    // ================== 公共方法 ==================

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.giftClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Cells on this page: with 19 gifts, page 0 gives 8 (19 > 8), page 1 gives 8 (19 > 16), page 2
     * gives 19 - 16 = 3.
     */
    @Override
    public int getCount() {
        // 每页最多8个
        return gifts.size() > 8 * (page + 1) ? 8 : gifts.size() - 8 * page;
    }

    @Override
    public PeriGiftResource getItem(int position) {
        // Maps the page-local position to the full list, e.g. page 1, position 2 gives index 10.
        return gifts.get(position + 8 * page);
    }

    @Override
    public long getItemId(int position) {
        // The id is the full-list index, so it is unique across pages.
        return position + 8 * page;
    }

    // ================== 核心 View 构建 ==================

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated and its holder stored as the view tag; a recycled cell gets its
        // holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.item_gift_grid, parent, false);

            currentHolder = new GiftViewHolder();
            currentHolder.setIconView(convertView.findViewById(IdRes.gift_cell_icon));
            currentHolder.setDiamondText(convertView.findViewById(IdRes.gift_cell_diamond));
            currentHolder.setContentLayout(convertView.findViewById(IdRes.gift_cell_content));
            currentHolder.setRootView(convertView.findViewById(IdRes.gift_cell_root));
            currentHolder.setStatusText(convertView.findViewById(IdRes.gift_cell_status));

            convertView.setTag(currentHolder);
        } else {
            currentHolder = (GiftViewHolder) convertView.getTag();
        }

        // Both click listeners below capture this gift and the isDownloaded value from bind time,
        // so a download that finishes later enables the item click only after the cell is bound
        // again.
        PeriGiftResource gift = getItem(position);

        // 判断本地是否已下载
        boolean isDownloaded = new File(downloadDir + gift.getName()).exists();

        // 设置点击事件
        currentHolder.getContentLayout().setOnClickListener(v -> handleItemClick(isDownloaded, gift, position, v));
        // Listeners are set again on every bind, so a recycled cell never acts for the gift it
        // showed before.
        currentHolder.getStatusText().setOnClickListener(v -> handleDownloadClick(gift, v));

        // 填充数据
        if (gift != null) {
            // 特殊处理 giftId = "10001"
            if (gift.getGiftId().equals("10001")) {
                // Gift id "10001" always shows the bundled drawable; for other gifts an empty icon
                // URL loads nothing, and a recycled cell keeps its previous image.
                currentHolder.getIconView().setImageResource(DrawableRes.gift_default_icon);
            } else if (!TextUtils.isEmpty(gift.getIconUrl())) {
                PeriImageLoadUtil.loadImage(context, gift.getIconUrl(), currentHolder.getIconView());
            }

            currentHolder.getDiamondText().setText(String.valueOf(gift.getDiamond()));
            // INVISIBLE rather than GONE keeps the label's layout space.
            currentHolder.getStatusText().setVisibility(isDownloaded ? View.INVISIBLE : View.VISIBLE);
        }

        // 选中状态
        if (position == selectedPosition) {
            // Both branches set a background, so a recycled cell drops any earlier highlight.
            currentHolder.getRootView().setBackgroundResource(BackgroundDrawableRes.bg_item_selected);
        } else {
            currentHolder.getRootView().setBackgroundResource(BackgroundDrawableRes.bg_item_normal);
        }

        return convertView;
    }

    // ================== 事件处理 ==================

    private void handleItemClick(boolean isDownloaded, PeriGiftResource gift, int position, View view) {
        // Taps are ignored while the file is missing; the position passed on is page-local, not
        // the list index.
        if (isDownloaded && giftClickListener != null) {
            giftClickListener.onGiftClick(gift, position);
        }
    }

    private void handleDownloadClick(PeriGiftResource gift, View v) {
        boolean isVip = AppDataStore.getInstance().isVip();
        if (isVip) {
            // Non-VIP users get no response from the label tap.
            AppUtils.startSvgaDownload(context, gift);
        }
    }

    // ================== 回调接口 ==================

    public interface OnGiftClickListener {
        /**
         * position runs 0..7 within the page; add 8*page to get the index in the full gift list.
         */
        void onGiftClick(PeriGiftResource gift, int position);
    }

    // ================== ViewHolder ==================

    public static class GiftViewHolder {

        public ImageView iconView;
        public TextView diamondText;
        public ConstraintLayout contentLayout;
        public View rootView;
        public TextView statusText;

        public ImageView getIconView() {
            return iconView;
        }

        /**
         * Each setter returns the view it stores; getView ignores the returned value.
         */
        public ImageView setIconView(ImageView iconView) {
            this.iconView = iconView;
            return iconView;
        }

        public TextView getDiamondText() {
            return diamondText;
        }

        public TextView setDiamondText(TextView diamondText) {
            this.diamondText = diamondText;
            return diamondText;
        }

        public ConstraintLayout getContentLayout() {
            return contentLayout;
        }

        public ConstraintLayout setContentLayout(ConstraintLayout contentLayout) {
            this.contentLayout = contentLayout;
            return contentLayout;
        }

        public View getRootView() {
            return rootView;
        }

        public View setRootView(View rootView) {
            this.rootView = rootView;
            return rootView;
        }

        public TextView getStatusText() {
            return statusText;
        }

        public TextView setStatusText(TextView statusText) {
            this.statusText = statusText;
            return statusText;
        }
    }
}
