/*
 * Binds the banner carousel item of a multitype list. On every bind the item's content string is
 * parsed with Gson into a list of PeriBanner, and the banner gets a circle indicator plus a new
 * image adapter, then starts. Each image loads the banner's resource URL after AppUtils.toJpgUrl.
 * A tap routes by the page URL's scheme: http-prefixed schemes open a web page titled with the
 * banner title, nt-prefixed schemes choose a screen from the target query parameter, and any other
 * scheme shows a link-not-supported toast.
 */
package app.list.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.model.home.PeriBanner;
import com.lorsalin.pusa.base.model.home.PeriBannersJson;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;
import app.common2.AppUtils;
import app.common2.JsonHelper;
import app.entry.RouteNavigator;

/**
 * 轮播图 banner
 */
public class BannerAdapter extends ItemViewBinder<PeriBannersJson, BannerAdapter.BannerViewHolder> {


    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public Banner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);

            banner = itemView.findViewById(IdRes.banner);// 对应布局的 Banner 控件
        }
    }

    /**
     * Runs on every bind, replacing the indicator and the adapter before calling start.
     */
    public final void setupBanner(Banner banner, Context context, List<PeriBanner> dataList) {

        // 设置指示器
        banner.setIndicator(new CircleIndicator(context));

        // 设置适配器
        banner.setAdapter(new BannerImageAdapter<PeriBanner>(dataList) {
            @Override
            public void onBindView(BannerImageHolder holder, final PeriBanner data, int position, int size) {
                // CENTER_CROP fills the whole frame and crops whatever overflows.
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String bannerUrl = AppUtils.toJpgUrl(data.getResUrl());
                PeriImageLoadUtil.loadImage(holder.imageView.getContext(), bannerUrl, holder.imageView);

                holder.imageView.setOnClickListener(v -> {
                    // 容错处理
                    if (data.getPageUrl() == null) return;
                    // Uri.parse does not validate its input; malformed strings still yield a Uri
                    // whose parts may be null.
                    Uri uri = Uri.parse(data.getPageUrl());
                    String scheme = uri.getScheme();

                    // A missing scheme, as in "home/page", exits without any toast; the prefix
                    // tests below let "https" pass as "http" and accept any scheme beginning with
                    // "nt".
                    if(scheme == null) return;

                    // 外链网址处理
                    if (scheme.startsWith("http")) {
                        // 打开网页
                        RouteNavigator.INSTANCE.openWeb(data.getTitle(), data.getPageUrl());
                        return;
                    }

                    // app内部 nt 协议
                    if (scheme.startsWith("nt")) {
                        // A missing target exits silently, but a target that matches no case, such
                        // as "abc", falls out of the switch to the toast.
                        String target = uri.getQueryParameter("target");
                        if (target == null) return;
                        // 根据 target 做不同的跳转处理
                        switch (target) {
                            case "vip-center":
                                RouteNavigator.INSTANCE.openVipCenter();
                                return;
                            case "recharge-center":
                                RouteNavigator.INSTANCE.openDiamondCenter();
                                return;
                            case "user-detail":
                                try{
                                    // An empty or missing viewedId exits silently; a value that is
                                    // not a long, such as "abc", throws NumberFormatException,
                                    // which the catch below only prints.
                                    String viewedId = uri.getQueryParameter("viewedId");
                                    if (TextUtils.isEmpty(viewedId)) return;

                                    String avatar = uri.getQueryParameter("avatar");
                                    String nickName = uri.getQueryParameter("nickName");
                                    String country = uri.getQueryParameter("country");

                                    // avatar, nickName and country are null when absent and are
                                    // passed on as is; the online state is fixed to ONLINE and the
                                    // last argument is an empty string.
                                    RouteNavigator.INSTANCE.openUserSelf(Long.parseLong(viewedId), PeriOnlineEnum.ONLINE.getValue(), avatar, nickName, country, "");
                                }catch (Throwable s){
                                    s.printStackTrace();
                                }
                                return;
                        }

                    }
                    // 无法识别的链接
                    AppUtils.showShortToastRes(StringRes.link_not_supported);
                });
            }
        });
        // start begins the carousel's auto-play with the adapter set above.
        banner.start();
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, PeriBannersJson item) {
        // 根据 item 的内容设置轮播图
        Context context = holder.itemView.getContext();

        // The anonymous TypeToken keeps the List<PeriBanner> element type, which Gson needs to
        // build PeriBanner objects rather than generic maps.
        List<PeriBanner> dataList = JsonHelper.getGson().fromJson(item.getContent(), new TypeToken<List<PeriBanner>>() {
        }.getType());

        setupBanner(holder.banner, context, dataList);
    }

    @Override
    public BannerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // 加载布局
        View bannerView = inflater.inflate(LayoutRes.item_banner, parent, false);
        return new BannerViewHolder(bannerView);
    }
}
