/*
 * Lists a user's published house entries and wires each row's actions to server requests or to
 * other screens. getView binds one IssuedHouse from the shared list into a recycled row. It picks
 * the label, the status text and which controls show from houseSort, isLock, dataSort, surplusDay,
 * checkAge and validateState. Click handlers created on every bind capture that house, its
 * position, and the site and user id read at bind time. The sale toggle and delete requests edit
 * the caller's list on success and call notifyDataSetChanged. Throughout, an entry counts as a
 * sale when saleId is nonzero and leaseId is zero, and as a lease otherwise; that choice sets both
 * the request type (1 or 2) and the target screen.
 */
package com.ixvebex.app.adapter;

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
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.activity.RentDetailActivity;
import com.ixvebex.app.activity.RentDetailOfficeActivity;
import com.ixvebex.app.activity.RentDetailShopsActivity;
import com.ixvebex.app.activity.RentIssueActivity;
import com.ixvebex.app.activity.RentOfficePublishActivity;
import com.ixvebex.app.activity.RentOtherPublishActivity;
import com.ixvebex.app.activity.RentShopPublishActivity;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.activity.SecondDetailOfficeActivity;
import com.ixvebex.app.activity.SecondDetailShopsActivity;
import com.ixvebex.app.activity.SecondIssueActivity;
import com.ixvebex.app.activity.SecondIssueCheckedActivity;
import com.ixvebex.app.activity.SecondOfficePublishActivity;
import com.ixvebex.app.activity.SecondOtherPublishActivity;
import com.ixvebex.app.activity.SecondShopPublishActivity;
import com.ixvebex.app.bean.IssuedHouse;
import app.condition.GalleryLauncher;
import com.ixvebex.library.util.HttpParams;
import util.JsonUtils;
import util.CollectionUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import listener.ConfirmListener;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class IssuedAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list by reference, so the remove and add calls in the success callbacks
	 * change the caller's data as well.
	 */
	private List<IssuedHouse> list;

	public IssuedAdapter(Context context, List<IssuedHouse> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so ids shift once an entry is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no view to recycle; otherwise the holder stored
		// in the tag avoids repeated findViewById lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_issued, null);
			holder.titleView = (TextView) view.findViewById(R.id.txt_title);
			holder.labelView = (TextView) view.findViewById(R.id.txt_label);
			holder.floorView = (TextView) view.findViewById(R.id.txt_floor);
			holder.priceView = (TextView) view.findViewById(R.id.txt_price);
			holder.switchPlainView = (TextView) view
					.findViewById(R.id.txt_switch_plain);
			holder.frameView = (TextView) view.findViewById(R.id.txt_frame);
			holder.stateView = (TextView) view.findViewById(R.id.txt_state);
			holder.areaView = (TextView) view.findViewById(R.id.txt_area);
			holder.timeView = (TextView) view.findViewById(R.id.txt_time);
			holder.saleLayout = (LinearLayout) view
					.findViewById(R.id.llay_isSale);
			holder.saleIcon = (ImageView) view.findViewById(R.id.img_isSale);
			holder.refreshIcon = (ImageView) view.findViewById(R.id.img_refresh);
			holder.editIcon = (ImageView) view.findViewById(R.id.img_edit);
			holder.checkedIcon = (ImageView) view.findViewById(R.id.img_checked);
			holder.uploadView = (TextView) view.findViewById(R.id.txt_upload);
			holder.picsView = (TextView) view.findViewById(R.id.txt_view);
			holder.reasonView = (TextView) view.findViewById(R.id.txt_reason);
			holder.checkedLine = view.findViewById(R.id.line_checked);
			holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.rlay_bottom);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The entry and the values below are final so that the anonymous listeners created later
		// in this bind can capture them.
		final IssuedHouse house = list.get(position);

		// Site and user id are read on every bind and captured, so each request sends the values
		// current when the row was last bound.
		final String site = ServiceLocator.get(SiteConfig.class).getString(context,
				"site");
		final int userId = ServiceLocator.get(UserPrefs.class).getInt(context,
				"user_id");

		// Sorts 1, 2 and 3 get the residential, shop and office labels; any other value, including
		// 4, falls through to the "other" label and style.
		if (house.getHouseSort() == 1) {
			holder.labelView.setBackgroundResource(R.drawable.shape_house);
			holder.labelView.setText("住宅");
		} else if (house.getHouseSort() == 2) {
			holder.labelView.setBackgroundResource(R.drawable.shape_shop);
			holder.labelView.setText("商铺");
		} else if (house.getHouseSort() == 3) {
			holder.labelView.setBackgroundResource(R.drawable.shape_office);
			holder.labelView.setText("写字楼");
		} else {
			holder.labelView.setBackgroundResource(R.drawable.shape_other);
			holder.labelView.setText("其他");
		}
		holder.titleView.setText(house.getTitle());
		holder.floorView.setText(house.getFloor());
		holder.priceView.setText(house.getPrice());
		holder.frameView.setText(house.getHouseFrame());
		holder.areaView.setText(house.getBuildArea());
		holder.timeView.setText(house.getUpdateTime());

		// Every optional view is reset first because rows are recycled; without this, a row last
		// bound to a review entry would keep that entry's icons and bottom bar.
		holder.checkedIcon.setVisibility(View.GONE);
		holder.uploadView.setVisibility(View.GONE);
		holder.picsView.setVisibility(View.GONE);
		holder.checkedLine.setVisibility(View.VISIBLE);
		holder.bottomLayout.setVisibility(View.VISIBLE);
		holder.reasonView.setVisibility(View.GONE);
		// An isLock of 3 marks a review entry, handled in the else branch; every other value gets
		// the listing controls (sale toggle, refresh, edit).
		if (house.getIsLock() != 3) {
			holder.saleLayout.setVisibility(View.VISIBLE);
			holder.refreshIcon.setVisibility(View.VISIBLE);
			holder.editIcon.setVisibility(View.VISIBLE);
			
			// Sale test: saleId 12 with leaseId 0 shows the sale wording; saleId 12 with leaseId
			// 5, or saleId 0, shows the lease wording.
			if(house.getSaleId() != 0 && house.getLeaseId() == 0){
				holder.switchPlainView.setText("起售");
			}else {
				holder.switchPlainView.setText("起租");
			}
			
			// The toggle shows open only for isLock 0; both 1 and 2 show it closed.
			if (house.getIsLock() == 0) {
				holder.saleIcon.setBackgroundResource(R.drawable.ic_toggle_open);
			} else {
				holder.saleIcon
						.setBackgroundResource(R.drawable.ic_toggle_close);
			}
			// Status precedence: isLock 2 means the deal is closed, whatever the days left.
			// Otherwise dataSort 4 uses the commission wording and other values use the review
			// wording. In both cases surplusDay of 0 or less means expired, and a checkAge of 1
			// picks the completed form. Example: isLock 1, dataSort 4, surplusDay 3, checkAge 0
			// gives the pending-commission text.
			if(house.getIsLock() == 2){
				holder.stateView.setText("房源状态：已成交");
			} else if(house.getDataSort() == 4){
				if(house.getSurplusDay() > 0){
					if (house.getCheckAge() == 1) {
						holder.stateView.setText("房源状态：已委托");
					} else {
						holder.stateView.setText("房源状态：待委托");
					}
				} else {
					holder.stateView.setText("房源状态：已过期");
				}
			} else {
				if(house.getSurplusDay() > 0){
					if (house.getCheckAge() == 1) {
						holder.stateView.setText("房源状态：已审核");
					} else {
						holder.stateView.setText("房源状态：待审核");
					}
				} else {
					holder.stateView.setText("房源状态：已过期");
				}
			}
		} else {
			// For review entries the listing controls are hidden, and the gallery link appears
			// only when the entry has pictures.
			holder.saleLayout.setVisibility(View.GONE);
			holder.refreshIcon.setVisibility(View.GONE);
			holder.editIcon.setVisibility(View.GONE);
			if (CollectionUtils.isEmpty(house.getPicList())) {
				holder.picsView.setVisibility(View.GONE);
			} else {
				holder.picsView.setVisibility(View.VISIBLE);
			}
			// An approved entry shows the check icon; with no pictures, the divider and the bottom
			// bar are hidden as well.
			if (house.getValidateState() == 1) {
				holder.stateView.setText("房源状态：已审核");
				holder.checkedIcon.setVisibility(View.VISIBLE);
				if (CollectionUtils.isEmpty(house.getPicList())) {
					holder.checkedLine.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.GONE);
				}
			} else if (house.getValidateState() == -1) {
				holder.stateView.setText("房源状态：待审核");
				holder.uploadView.setVisibility(View.VISIBLE);
				holder.editIcon.setVisibility(View.VISIBLE);
			} else if (house.getValidateState() == -3){
				holder.stateView.setText("房源状态：审核不通过");
				holder.reasonView.setVisibility(View.VISIBLE);
				holder.reasonView.setText("失败原因："+house.getNotPass());
				if (CollectionUtils.isEmpty(house.getPicList())) {
					holder.checkedLine.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.GONE);
				}
			}
		}

		// Listeners are replaced on every bind so a recycled row never acts on the entry it showed
		// before.
		holder.saleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DialogManager.getInstance().showLoading(context);
				HttpParams params = HttpParams.create().param("site", site)
						.param("userId", userId);
				// isLock 0 calls the take-down endpoint; any other value calls the put-up
				// endpoint.
				params.url(house.getIsLock() == 0 ? "fcV5/public/saleDown.do"
						: "fcV5/public/saleUp.do");
				if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
					params.param("houseId", house.getSaleId());
					params.param("type", 1 + "");
				} else {
					params.param("houseId", house.getLeaseId());
					params.param("type", 2 + "");
				}
				HttpClient.request(params, new HttpCallback(context) {

					@Override
					public void onSuccess(Context context, Object result) {
						handleSuccess(context, (String) result);
					}

					public void handleSuccess(Context context, String result) {
						DialogManager.getInstance().dismissProgress();
						DialogManager.getInstance().showToast(context,
								JsonUtils.getString(result, "msg"));

						// The local state then mirrors the endpoint that was called: 0 becomes 2,
						// and any other value becomes 0. With 2 the next bind shows the closed
						// toggle and the deal-closed status.
						if (house.getIsLock() == 0) {
							house.setIsLock(2);
						} else {
							house.setIsLock(0);
						}
						// The same object is put back at the same index, and notifyDataSetChanged
						// rebinds the rows so the new isLock shows.
						list.remove(position);
						list.add(position, house);
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(Context context, String errorMsg) {
						// On failure the entry is left as it was; only the loading dialog is
						// closed and the error is shown.
						DialogManager.getInstance().dismissProgress();
						DialogManager.getInstance().showToast(context, errorMsg);
					}
				});

			}
		});

		holder.refreshIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DialogManager.getInstance().showLoading(context);
				// An entry with no days left that is not closed (isLock not 2) is re-published;
				// otherwise it is updated. Example: surplusDay 0 with isLock 0 calls houseRepeat,
				// while surplusDay 0 with isLock 2 calls houseUpdate. On success nothing changes
				// locally.
				String url = house.getSurplusDay() <= 0 && house.getIsLock() != 2 ? "fcV5/public/houseRepeat.do"
						: "fcV5/public/houseUpdate.do";
				HttpParams params = HttpParams.create().url(url).param("site", site).param("userId", userId).param("checkAge", house.getCheckAge());
				if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
					params.param("houseId", house.getSaleId());
					params.param("type", 1 + "");
				} else {
					params.param("houseId", house.getLeaseId());
					params.param("type", 2 + "");
				}
				HttpClient.request(params, new HttpCallback(context) {

					@Override
					public void onSuccess(Context context, Object result) {
						handleSuccess(context, (String) result);
					}

					public void handleSuccess(Context context, String result) {
						DialogManager.getInstance().dismissProgress();
						DialogManager.getInstance().showToast(context,
								JsonUtils.getString(result, "msg"));
					}

					@Override
					public void onFailure(Context context, String errorMsg) {
						DialogManager.getInstance().dismissProgress();
						DialogManager.getInstance().showToast(context, errorMsg);
					}
				});

			}
		});

		// Edit opens a publish screen chosen by sort and by sale or lease, with type 1 in the
		// extras; sorts other than 1, 2 and 3 go to the "other" screens.
		holder.editIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				if (house.getHouseSort() == 1) {
					if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
						bundle.putInt("saleId", house.getSaleId());
						intent.setClass(context, SecondIssueActivity.class);
					} else {
						bundle.putInt("leaseId", house.getLeaseId());
						intent.setClass(context, RentIssueActivity.class);
					}
				} else if (house.getHouseSort() == 2) {
					if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
						bundle.putInt("saleId", house.getSaleId());
						intent.setClass(context,
								SecondShopPublishActivity.class);
					} else {
						bundle.putInt("leaseId", house.getLeaseId());
						intent.setClass(context,
								RentShopPublishActivity.class);
					}
				} else if (house.getHouseSort() == 3) {
					if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
						bundle.putInt("saleId", house.getSaleId());
						intent.setClass(context,
								SecondOfficePublishActivity.class);
					} else {
						bundle.putInt("leaseId", house.getLeaseId());
						intent.setClass(context,
								RentOfficePublishActivity.class);
					}
				} else {
					if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
						bundle.putInt("saleId", house.getSaleId());
						intent.setClass(context,
								SecondOtherPublishActivity.class);
					} else {
						bundle.putInt("leaseId", house.getLeaseId());
						intent.setClass(context,
								RentOtherPublishActivity.class);
					}
				}
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		holder.uploadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// saleId is sent whatever the lease id is. The cast requires picList to be an
				// ArrayList at runtime, or the click throws ClassCastException.
				bundle.putInt("saleId", house.getSaleId());
				bundle.putInt("type", 1);
				bundle.putParcelableArrayList("picList", (ArrayList) house.getPicList());
				Intent intent = new Intent();
				intent.setClass(context, SecondIssueCheckedActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		holder.picsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects each picture's getPic value and opens the gallery at the first one; the
				// cast requires the context to be a FccsBaseActivity.
				List<String> mList = new ArrayList<>();
				for (int i = 0; i < house.getPicList().size(); i++) {
					mList.add(house.getPicList().get(i).getPic());
				}
				GalleryLauncher.openGallery((FccsBaseActivity) context,
						house.getTitle(), 0, 0, mList);
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// from 1 and floor are put in every detail request; the shop and office branches
				// below put floor again under the same key.
				bundle.putInt("from", 1);
				bundle.putString("floor", house.getFloor());
				// For these entries, a house sort of 4 opens the same detail screens as sort 1.
				// Any other unmatched sort leaves the intent without a target class, so no
				// screen is opened.
				if (house.getIsLock() != 3) {
					if (house.getHouseSort() == 1
							|| house.getHouseSort() == 4) {
						if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
							bundle.putString("saleId", house.getSaleId() + "");
							intent.setClass(context,
									SecondDetailActivity.class);
						} else {
							bundle.putString("leaseId",
									house.getLeaseId() + "");
							intent.setClass(context, RentDetailActivity.class);
						}
					} else if (house.getHouseSort() == 2) {
						if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
							bundle.putString("floor", house.getFloor());
							bundle.putString("saleId", house.getSaleId() + "");
							intent.setClass(context,
									SecondDetailShopsActivity.class);
						} else {
							bundle.putString("floor", house.getFloor());
							bundle.putString("leaseId",
									house.getLeaseId() + "");
							intent.setClass(context,
									RentDetailShopsActivity.class);
						}
					} else if (house.getHouseSort() == 3) {
						if (house.getSaleId() != 0 && house.getLeaseId() == 0) {
							bundle.putString("floor", house.getFloor());
							bundle.putString("saleId", house.getSaleId() + "");
							intent.setClass(context,
									SecondDetailOfficeActivity.class);
						} else {
							bundle.putString("floor", house.getFloor());
							bundle.putString("leaseId",
									house.getLeaseId() + "");
							intent.setClass(context,
									RentDetailOfficeActivity.class);
						}
					}
					
					intent.putExtras(bundle);
					if (intent.getComponent() != null) {
						context.startActivity(intent);
					}
				} else {
					//仅审核通过的房源可查看详情
					if(house.getValidateState() == 1) {
						// An approved review entry always opens the second-hand detail screen with
						// a prefixed saleId string, whatever its sort or lease id.
						bundle.putString("saleId", "fjl" + house.getSaleId() + "");
						intent.setClass(context, SecondDetailActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
				

			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// Deletion is offered for every non-review entry and for rejected review entries.
				// The method returns true in all cases, so a long press never also fires the row's
				// click listener.
				if (house.getIsLock() != 3 || (house.getIsLock() == 3 && house.getValidateState() == -3))
					DialogManager.getInstance().showConfirm(context, "确定删除房源?",
							new ConfirmListener() {
								@Override
								public void onPositive() {
									DialogManager.getInstance().showLoading(context);
									HttpParams params = HttpParams.create()
											.url("fcV5/public/houseDelete.do")
											.param("site", site)
											.param("userId", userId);
									if (house.getSaleId() != 0
											&& house.getLeaseId() == 0) {
										params.param("houseId", house.getSaleId());
										params.param("type", 1 + "");
									} else {
										params.param("houseId", house.getLeaseId());
										params.param("type", 2 + "");
									}
									HttpClient.request(params, new HttpCallback(
											context) {

										@Override
										public void onSuccess(Context context,
												Object result) {
											handleSuccess(context, (String) result);
										}

										public void handleSuccess(
												Context context, String result) {
											DialogManager.getInstance().dismissProgress();
											DialogManager.getInstance()
													.showToast(context,
															JsonUtils.getString(result,
																	"msg"));
											// Removes the entry at the position captured when the
											// row was bound, then redraws the list.
											list.remove(position);
											notifyDataSetChanged();
										}

										@Override
										public void onFailure(Context context,
												String errorMsg) {
											DialogManager.getInstance().dismissProgress();
											DialogManager.getInstance().showToast(context,
													errorMsg);
										}
									});
								}
							});
				return true;
			}
		});

		return view;
	}

	/**
	 * Caches the row's child views so that getView can rebind them without looking them up again.
	 */
	public class ViewHolder {
		private TextView titleView;
		private TextView labelView;
		private TextView floorView;
		private TextView priceView;
		private TextView switchPlainView;
		private TextView frameView;
		private TextView areaView;
		private TextView stateView;
		private TextView timeView;
		private LinearLayout saleLayout;
		private ImageView saleIcon;
		private ImageView refreshIcon;
		private ImageView editIcon;
		private ImageView checkedIcon;
		private TextView uploadView;
		private TextView picsView;
		private TextView reasonView;
		private View checkedLine;
		private RelativeLayout bottomLayout;
	}

}
