/*
 * Lists the current user's published listings and wires every row to actions on them: switching
 * sale on or off, refreshing or republishing, editing, uploading or viewing pictures, opening
 * details, and deleting by long press. Each row is recycled through a view holder, reset to a
 * default visibility set, and then shaped by the listing's lock state. Listings with lock state 3
 * are shown by their validation state, and all others by sale status, days left and check flag.
 * Throughout, a nonzero sale id with a zero lease id means a sale, sent as type "1", and anything
 * else means a lease, sent as type "2". The sale toggle is handled by SaleToggleListener and
 * SaleToggleCallback, which read this adapter's context and list directly, so both fields stay
 * package-visible.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.activity.RentDetailActivity;
import com.ixvebex.app.activity.RentIssueActivity;
import com.ixvebex.app.activity.RentOfficePublishActivity;
import com.ixvebex.app.activity.RentOtherPublishActivity;
import com.ixvebex.app.activity.RentShopPublishActivity;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.activity.SecondIssueActivity;
import com.ixvebex.app.activity.SecondIssueCheckedActivity;
import com.ixvebex.app.activity.SecondOfficePublishActivity;
import com.ixvebex.app.activity.SecondOtherPublishActivity;
import com.ixvebex.app.activity.SecondShopPublishActivity;
import com.ixvebex.app.bean.ImageUpload;
import com.ixvebex.app.bean.IssuedHouse;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import config.SiteConfig;
import prefs.UserPrefs;
import listener.ConfirmListener;
import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.condition.GalleryLauncher;
import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class IssuedHouseAdapter extends BaseAdapter {
    /**
     * SaleToggleListener reads this for its loading dialog and callback, the handlers here start
     * activities from it, and the gallery action casts it to FccsBaseActivity.
     */
    Context context;
    /**
     * Held by reference and changed in place by the delete handler and by SaleToggleCallback, so
     * the caller's list changes too.
     */
    List<IssuedHouse> houses;

    public IssuedHouseAdapter(Context context, List<IssuedHouse> houses) {
        this.context = context;
        this.houses = houses;
    }

    @Override
    public int getCount() {
        return houses.size();
    }

    @Override
    public Object getItem(int i) {
        return houses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the row id, so ids shift when a listing is deleted.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        IssuedHouseViewHolder holder;
        // A new row inflates its layout and caches every child view in the holder tag; a recycled
        // row reads the holder back, so the view lookups run once per row view.
        if (view == null) {
            holder = new IssuedHouseViewHolder();
            view = View.inflate(context, R.layout.item_issued, null);

            holder.title = (TextView) view.findViewById(R.id.txt_title);
            holder.label = (TextView) view.findViewById(R.id.txt_label);
            holder.floor = (TextView) view.findViewById(R.id.txt_floor);
            holder.price = (TextView) view.findViewById(R.id.txt_price);
            holder.switchText = (TextView) view.findViewById(R.id.txt_switch_plain);
            holder.frame = (TextView) view.findViewById(R.id.txt_frame);
            holder.state = (TextView) view.findViewById(R.id.txt_state);
            holder.area = (TextView) view.findViewById(R.id.txt_area);
            holder.time = (TextView) view.findViewById(R.id.txt_time);
            holder.saleLayout = (LinearLayout) view.findViewById(R.id.llay_isSale);
            holder.saleIcon = (ImageView) view.findViewById(R.id.img_isSale);
            holder.refreshIcon = (ImageView) view.findViewById(R.id.img_refresh);
            holder.editIcon = (ImageView) view.findViewById(R.id.img_edit);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.img_checked);
            holder.uploadText = (TextView) view.findViewById(R.id.txt_upload);
            holder.viewText = (TextView) view.findViewById(R.id.txt_view);
            holder.reasonText = (TextView) view.findViewById(R.id.txt_reason);
            holder.checkedLine = view.findViewById(R.id.line_checked);
            holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.rlay_bottom);

            view.setTag(holder);
        } else {
            holder = (IssuedHouseViewHolder) view.getTag();
        }

        final IssuedHouse house = houses.get(position);
        // Site and user id are read on every bind and captured by the click handlers below, which
        // send them with each request.
        final String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        final int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        // House sort picks the label: 1 residential, 2 shop, 3 office building; any other value,
        // including 4, gets the "other" label and background.
        if(house.getHouseSort() == 1) {
            holder.label.setBackgroundResource(R.drawable.shape_house);
            holder.label.setText("住宅");
        } else if(house.getHouseSort() == 2) {
            holder.label.setBackgroundResource(R.drawable.shape_shop);
            holder.label.setText("商铺");
        } else if(house.getHouseSort() == 3) {
            holder.label.setBackgroundResource(R.drawable.shape_office);
            holder.label.setText("写字楼");
        } else {
            holder.label.setBackgroundResource(R.drawable.shape_other);
            holder.label.setText("其他");
        }
        holder.title.setText(house.getTitle());
        holder.floor.setText(house.getFloor());
        holder.price.setText(house.getPrice());
        holder.frame.setText(house.getHouseFrame());
        holder.area.setText(house.getBuildArea());
        holder.time.setText(house.getUpdateTime());
        // A recycled row keeps whatever the previous listing set, so these views are reset to a
        // default before the branches below change only what differs.
        holder.checkedIcon.setVisibility(View.GONE);
        holder.uploadText.setVisibility(View.GONE);
        holder.viewText.setVisibility(View.GONE);
        holder.checkedLine.setVisibility(View.VISIBLE);
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.reasonText.setVisibility(View.GONE);

        // Every lock state except 3 shows the sale switch, refresh and edit controls; lock state 3
        // uses the validation-driven layout in the else branch.
        if (house.getIsLock() != 3) {
            holder.saleLayout.setVisibility(View.VISIBLE);
            holder.refreshIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setVisibility(View.VISIBLE);
            // Sale only when the sale id is nonzero and the lease id is zero; a listing with sale
            // 12 and lease 5 counts as a lease and gets the rent label.
            if(house.getSaleId() != 0 && house.getLeaseId() == 0) {
                holder.switchText.setText("起售");
            } else {
                holder.switchText.setText("起租");
            }
            // Only lock state 0 shows the switch as open; states 1 and 2 both show it closed.
            if (house.getIsLock() == 0) {
                holder.saleIcon.setBackgroundResource(R.drawable.ic_toggle_open);
            } else {
                holder.saleIcon.setBackgroundResource(R.drawable.ic_toggle_close);
            }
            // Lock state 2 shows the closed-deal status whatever the days left or check flag.
            if (house.getIsLock() == 2) {
                holder.state.setText("房源状态：已成交");
            } else {
                // Data sort 4 uses the entrusted or awaiting-entrustment wording, and other sorts
                // use the reviewed or pending-review wording; in both, zero or negative days left
                // shows expired before the check flag is looked at.
                if (house.getDataSort() == 4) {
                    if (house.getSurplusDay() > 0) {
                        if(house.getCheckAge() == 1) {
                            holder.state.setText("房源状态：已委托");
                        } else {
                            holder.state.setText("房源状态：待委托");
                        }
                    } else {
                        holder.state.setText("房源状态：已过期");
                    }
                } else {
                    // For example, data sort 1 with 3 days left and check flag 0 shows pending
                    // review, and the same listing with 0 days left shows expired.
                    if (house.getSurplusDay() > 0) {
                        if(house.getCheckAge() == 1) {
                            holder.state.setText("房源状态：已审核");
                        } else {
                            holder.state.setText("房源状态：待审核");
                        }
                    } else {
                        holder.state.setText("房源状态：已过期");
                    }
                }
            }
        } else {
            // Lock state 3 hides the switch, refresh and edit controls; the view-pictures action
            // appears only when the listing has at least one picture.
            holder.saleLayout.setVisibility(View.GONE);
            holder.refreshIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(house.getPicList())) {
                holder.viewText.setVisibility(View.GONE);
            } else {
                holder.viewText.setVisibility(View.VISIBLE);
            }
            // Validation state 1 shows approved with the check icon, -1 shows pending with upload
            // and edit shown again, and -3 shows rejected with a reason.
            if (house.getValidateState() == 1) {
                holder.state.setText("房源状态：已审核");
                holder.checkedIcon.setVisibility(View.VISIBLE);
                // With no pictures there is nothing left to act on, so the separator and the whole
                // bottom bar are hidden.
                if (CollectionUtils.isEmpty(house.getPicList())) {
                    holder.checkedLine.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                }
            } else if (house.getValidateState() == -1) {
                holder.state.setText("房源状态：待审核");
                holder.uploadText.setVisibility(View.VISIBLE);
                // Edit was hidden above for lock state 3 and comes back only while validation is
                // pending.
                holder.editIcon.setVisibility(View.VISIBLE);
            } else if (house.getValidateState() == -3) {
                holder.state.setText("房源状态：审核不通过");
                holder.reasonText.setVisibility(View.VISIBLE);
                // The reason is the prefix followed by the server's not-pass text; a null text
                // prints as "null".
                holder.reasonText.setText("失败原因：" + house.getNotPass());
                if (CollectionUtils.isEmpty(house.getPicList())) {
                    holder.checkedLine.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                }
            }
        }

        //点击切换房源状态
        holder.saleLayout.setOnClickListener(new SaleToggleListener(this, site, userId, house, position));

        //刷新房源，已过期且未成交的重新发布
        holder.refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The loading dialog opens before the request, and both callbacks close it.
                DialogManager.getInstance().showLoading(context);

                String path;
                // Expired listings that are not closed deals are republished, and all others are
                // updated: 0 days left with lock state 0 calls houseRepeat, while 5 days left, or
                // lock state 2, calls houseUpdate.
                if (house.getSurplusDay() <= 0 && house.getIsLock() != 2) {
                    path = "fcV5/public/houseRepeat.do";
                } else {
                    path = "fcV5/public/houseUpdate.do";
                }

                RequestBuilder request = RequestBuilder.create().url(path)
                        .param("site", site).param("userId", userId)
                        .param("checkAge",house.getCheckAge());
                // The same sale or lease rule as the label chooses which id and type go into the
                // request.
                if(house.getSaleId() != 0 && house.getLeaseId() == 0) {
                    request.param("houseId", house.getSaleId());
                    request.param("type", "1");
                } else {
                    request.param("houseId", house.getLeaseId());
                    request.param("type", "2");
                }

                NetClient.request(request, new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        DialogManager.getInstance().dismissProgress();
                        // On success the toast shows the "msg" field of the JSON reply; the list
                        // itself is left unchanged.
                        DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                    }

                    @Override
                    public void onFailure(Context context, String errorMsg) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, errorMsg);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Opens a publish screen chosen by house sort and by sale or lease, passing type 1 and the
        // matching id; any sort other than 1, 2 and 3 goes to the "other" screens.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                if (house.getHouseSort() == 1) {
                    if(house.getSaleId() != 0 && house.getLeaseId() == 0) {
                        bundle.putInt("saleId", house.getSaleId());
                        intent.setClass(context, SecondIssueActivity.class);
                    } else {
                        bundle.putInt("leaseId", house.getLeaseId());
                        intent.setClass(context, RentIssueActivity.class);
                    }
                } else if (house.getHouseSort() == 2) {
                    if(house.getSaleId() != 0 && house.getLeaseId() == 0) {
                        bundle.putInt("saleId", house.getSaleId());
                        intent.setClass(context, SecondShopPublishActivity.class);
                    } else {
                        bundle.putInt("leaseId", house.getLeaseId());
                        intent.setClass(context, RentShopPublishActivity.class);
                    }
                } else if (house.getHouseSort() == 3) {
                    if(house.getSaleId() != 0 && house.getLeaseId() == 0) {
                        bundle.putInt("saleId", house.getSaleId());
                        intent.setClass(context, SecondOfficePublishActivity.class);
                    } else {
                        bundle.putInt("leaseId", house.getLeaseId());
                        intent.setClass(context, RentOfficePublishActivity.class);
                    }
                } else {
                    if(house.getSaleId() != 0 && house.getLeaseId() == 0) {
                        bundle.putInt("saleId", house.getSaleId());
                        intent.setClass(context, SecondOtherPublishActivity.class);
                    } else {
                        bundle.putInt("leaseId", house.getLeaseId());
                        intent.setClass(context, RentOtherPublishActivity.class);
                    }
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //编辑上传图片
        holder.uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("saleId", house.getSaleId());
                bundle.putInt("type", 1);
                // The raw ArrayList cast needs the picture list object to be an ArrayList at run
                // time, or the click throws ClassCastException.
                bundle.putParcelableArrayList("picList", (ArrayList) house.getPicList());
                Intent intent = new Intent();
                intent.setClass(context, SecondIssueCheckedActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // This action is visible only for lock state 3 with a nonempty picture list, so the loop
        // below always has entries when it runs.
        holder.viewText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Picture URLs are copied out of the upload entries in list order, and the gallery
                // opens at index 0.
                List<String> imgs = new ArrayList<>();
                for (int i = 0; i < house.getPicList().size(); i++) {
                    imgs.add(house.getPicList().get(i).getPic());
                }
                // The cast needs the adapter's context to be a FccsBaseActivity, or the click
                // throws ClassCastException.
                GalleryLauncher.openGallery((FccsBaseActivity) context, house.getTitle(), 0, 0, imgs);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Row click opens a detail screen, and the floor and a "from" value of 1 go with every
        // target.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                bundle.putString("floor", house.getFloor());
                if(house.getIsLock() != 3) {
                    // Sort 4 opens the residential detail screen. Other unknown sorts set no
                    // target class, and then no screen is opened.
                    if(house.getHouseSort() == 1 || house.getHouseSort() == 4){
                        if(house.getSaleId() != 0 && house.getLeaseId() == 0) {
                            bundle.putString("saleId", "" + house.getSaleId());
                            bundle.putInt("houseSort", 1);
                            intent.setClass(context, SecondDetailActivity.class);
                        } else {
                            bundle.putString("leaseId", "" + house.getLeaseId());
                            bundle.putInt("houseSort", 1);
                            intent.setClass(context, RentDetailActivity.class);
                        }
                    } else if(house.getHouseSort() == 2) {
                        if(house.getSaleId() != 0 && house.getLeaseId() == 0) {
                            bundle.putString("floor", house.getFloor());
                            bundle.putString("saleId", "" + house.getSaleId());
                            bundle.putInt("houseSort", 2);
                            intent.setClass(context, SecondDetailActivity.class);
                        } else {
                            bundle.putString("floor", house.getFloor());
                            bundle.putString("leaseId", "" + house.getLeaseId());
                            bundle.putInt("houseSort", house.getHouseSort());
                            intent.setClass(context, RentDetailActivity.class);
                        }
                    } else if(house.getHouseSort() == 3) {
                        if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
                            bundle.putString("floor", house.getFloor());
                            bundle.putString("saleId", "" + house.getSaleId());
                            bundle.putInt("houseSort", 3);
                            intent.setClass(context, SecondDetailActivity.class);
                        } else {
                            bundle.putString("floor", house.getFloor());
                            bundle.putString("leaseId", "" + house.getLeaseId());
                            bundle.putInt("houseSort", house.getHouseSort());
                            intent.setClass(context, RentDetailActivity.class);
                        }
                    }
                    // Set under the same conditions that show the pending-review status: data sort
                    // 1 with 3 days left and check flag 0 gives true, while data sort 4 or 0 days
                    // left gives false.
                    bundle.putBoolean("pendingReview", house.getDataSort() != 4 && house.getSurplusDay() > 0 && house.getCheckAge() != 1);
                    intent.putExtras(bundle);
                    // With no target class the component stays null and no activity is started;
                    // this happens for sorts outside 1 to 4.
                    if (intent.getComponent() != null) {
                        context.startActivity(intent);
                    }
                } else {
                    // Lock state 3 listings open details only once validated; the sale id is sent
                    // as a string behind a fixed prefix, and house sort is always 1.
                    if(house.getValidateState() == 1) {
                        bundle.putString("saleId", "fjl"+house.getSaleId());
                        bundle.putInt("houseSort", 1);
                        intent.setClass(context, SecondDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A long press offers deletion for every lock state except 3; a lock state 3 listing gets
        // the dialog only when rejected (-3), so approved and pending ones get no dialog.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (house.getIsLock() != 3 || (house.getIsLock() == 3 && house.getValidateState() == -3)) {
                    DialogManager.getInstance().showConfirm(context, "确定删除房源?", new ConfirmListener() {
                        @Override
                        public void onPositive() {
                            // The request is built only after the user confirms, and the loading
                            // dialog covers the network call.
                            DialogManager.getInstance().showLoading(context);
                            RequestBuilder request = RequestBuilder.create().url("fcV5/public/houseDelete.do")
                                    .param("site", site).param("userId", userId);
                            if(house.getSaleId() != 0 && house.getLeaseId() == 0) {
                                request.param("houseId", house.getSaleId());
                                request.param("type", "1");
                            } else {
                                request.param("houseId", house.getLeaseId());
                                request.param("type", "2");
                            }

                            NetClient.request(request, new ResponseCallback<String>(context) {
                                @Override
                                public void onSuccess(Context context, String data) {
                                    DialogManager.getInstance().dismissProgress();
                                    DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                                    // On success the listing at the captured position is removed
                                    // from the shared list and the list view redraws; on failure
                                    // only the error is shown.
                                    houses.remove(position);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Context context, String errorMsg) {
                                    DialogManager.getInstance().dismissProgress();
                                    DialogManager.getInstance().showToast(context, errorMsg);
                                }
                            });
                        }
                    });
                }
                // Returning true consumes the long press in every case, including when no dialog
                // was shown.
                return true;
            }
        });

        return view;
    }

    /**
     * Holds the child views found once when a row is inflated; it is stored as the row tag and
     * read back when the row is reused.
     */
    public class IssuedHouseViewHolder {
        private TextView title;
        private TextView label;
        private TextView floor;
        private TextView price;
        private TextView switchText;
        private TextView frame;
        private TextView state;
        private TextView area;
        private TextView time;
        private LinearLayout saleLayout;
        private ImageView saleIcon;
        private ImageView refreshIcon;
        private ImageView editIcon;
        private ImageView checkedIcon;
        private TextView uploadText;
        private TextView viewText;
        private TextView reasonText;
        private View checkedLine;
        private RelativeLayout bottomLayout;
    }
}
