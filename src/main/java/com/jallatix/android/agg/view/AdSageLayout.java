/*
 * An ad slot view that picks an ad network per round and swaps the chosen network's view into
 * itself. Window focus, resumeAd or new configuration call tryStartRotate, which queues a rotate
 * task on the shared task module. The task asks the DE service for a network, or else picks one
 * locally by weight, then posts adapter creation to the layout's handler. When an adapter fails,
 * rollover tries the remaining rations in priority order until every network mask has failed; it
 * then reports failure and polls connectivity every 15 seconds before the next round.
 * rotateStatus, the two adapters and the per-round ration copy are shared across these steps, and
 * touches are watched for click tracking.
 */
package com.jallatix.android.agg.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.android.JallaTixConfigureModule;
import com.jallatix.android.JallaTixDeviceInfo;
import com.jallatix.android.JallaTixTask;
import com.jallatix.android.JallaTixTaskModule;
import com.jallatix.android.agg.adapter.Adapter0;
import com.jallatix.android.agg.bean.AdSageAggAnimation;
import com.jallatix.android.agg.bean.AdSageAggDeVo;
import com.jallatix.android.agg.bean.AdSageAggExtra;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.service.AdSageAggDeService;
import com.jallatix.android.agg.utils.AdSageAggADUtils;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.utils.AdSageAggUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 广告位实体类
 * @说明 存储该广告位的publish id等信息；处理轮换逻辑；生成广告view，并添加到该广告位中；接收网络检测，DE等请求的返回数据；
 */
@SuppressLint("NewApi")
public class AdSageLayout extends RelativeLayout {

	/**
	 * Static, so it is shared by every instance: closeBannerAd assigns it for the layout that
	 * called it last, and closeBtnX hides it and drops the reference.
	 */
	public static ImageButton btnClose;//公共关闭x按钮

	private String tag = "AdSageLayout";
	/**
	 * Held weakly, so a destroyed activity can be collected while tasks are still queued; every
	 * get() may therefore return null.
	 */
	private WeakReference<Activity> activityReference = null;//主调用activity的引用，gc时该引用将自动释放
	private String publishId = null;//该广告位的id，由开发者申请
	private AdSageSize adSageSize = null;
	/**
	 * Created in the constructor on the constructing thread; HandleAdRunnable is posted here so
	 * Adapter0.handle runs on that thread and not on the task module's thread.
	 */
	private Handler handler = null;
	//----------------轮换流程相关----------------	
	/**
	 * 用于标识轮换状态的枚举
	 */
	private enum RotateStatus {
		/**
		 * Idle; tryStartRotate will queue a fresh rotate task from this state.
		 */
		RotateStatus_Stop, 
		/**
		 * A rotate, rollover or network check is in progress; tryStartRotate does nothing, so a
		 * second task chain cannot start.
		 */
		RotateStatus_Running, 
		/**
		 * tryNextRotate has queued the next rotate task after cycleTime seconds.
		 */
		RotateStatus_WaitingForNextRotate, 
		/**
		 * addCheckNetworkTask failed its routine check; tryStartRotate resumes with an immediate
		 * network check, not a new round.
		 */
		RotateStatus_StopInRotate, 
		/**
		 * Final state for full-screen slots after one round; no path in this class leaves it.
		 */
		RotateStatus_End
	}
	/**
	 * Written from the task module thread (rotate, rollover, network check) and from the UI
	 * callbacks, and read by tryStartRotate to decide what to restart.
	 */
	private RotateStatus rotateStatus = RotateStatus.RotateStatus_Stop;//轮换流程的总状态
	private boolean isWindowFocus = false;//调用activity的焦点状态
	private boolean isPause = false;//用户呼叫暂停的标识
	/**
	 * Set after a round ends while cycleTime is 0; nothing in this class sets it back to false, so
	 * both routine checks refuse to run from then on.
	 */
	private boolean isCycleZeroSecond = false;//用户设定轮换周期为0秒
	/**
	 * Written by rotate or rollover on the task thread and read by handleAd on the handler thread;
	 * a failing rollover ORs its mask into errNetworkMask.
	 */
	private AdSageAggRation nextRation = null;//每次轮换时存储子线程DE或从其他途径取到的要展示的平台
	/**
	 * Adapter whose view is on screen; pushSubView destroys it and replaces it with nextAdapter,
	 * and click tracking reads it.
	 */
	public Adapter0 curAdapter = null;//正在展示的平台的Adpater
	/**
	 * Adapter built by handleAd for the current pick; after pushSubView both fields point to the
	 * same object.
	 */
	public Adapter0 nextAdapter = null;//需要展示平台的Adapter
	/**
	 * Configuration from onReceiveConfigChanged, also refreshed from the manager by
	 * getCurrentAnimation; addRotateTask schedules nothing while it is null, and its cycleTime is
	 * a delay in seconds.
	 */
	public AdSageAggExtra extra = null;//用户的curl配置表
	/**
	 * Source list kept unchanged between rounds: already filtered by ad size and copied again for
	 * every round.
	 */
	private List<AdSageAggRation> baseRationList = null;//用户的ration配置表复制一份
	/**
	 * This round's working copy: its weights and priorities are edited by initCurrentRotateData,
	 * and getRolloverRation removes entries from it.
	 */
	private List<AdSageAggRation> rotateRationList = null;//每次轮换时，以初始配置表为原始版本复制一份本次用于轮换的配置表
	/**
	 * OR of networkTypeToMask over this round's rations except the one excluded for click
	 * optimisation; rollover may add that one back.
	 */
	private long totalNetworkMask = 0;//用于标识配置表中混合的平台情况的数字
	/**
	 * Failed types of this round; rollover ends the round once errNetworkMask is numerically at
	 * least totalNetworkMask, as when both hold the same bits after every listed type has failed.
	 */
	private long errNetworkMask = 0;//用于标识执行过的轮换失败的平台情况的数字，执行DE请求时上传给DE
	/**
	 * Sum of this round's weights after the excluded ration is set to 0; it scales the random draw
	 * in getRation.
	 */
	private double totalWeight = 0;//用于标识当前配置表中全部平台的总权重

	//----------------轮换流程相关----------------

	//----------------Token相关----------------	
	private String nextToken = null;//DE请求时，存储接口返回的token数据
	/**
	 * Regenerated at the start of each round and set on each adapter handleAd builds, so rollover
	 * adapters of one round share it.
	 */
	private String nextAggToken = null;//聚合自身生成的token，设置给生成的Adapter
	//----------------Token相关----------------

	//----------------点击优化相关----------------	
	private boolean isNeedClickOptimize = false;//本次是否需要点击优化（配置打开，并且平台数量在2+时才有效）
	/**
	 * Only written when optimisation is on and only read while isNeedClickOptimize is true, so an
	 * old value from an earlier round has no effect.
	 */
	private int ignoreNetworkType = -1;//本次需要被点击优化的平台的type，权重置为0，并且不计入totalNetworkMask
	//----------------点击优化相关----------------

	//----------------全屏相关----------------
	private boolean isAppLevelLow = false;//应用等级低，补余时需要剔除mobisage平台
	//----------------全屏相关----------------

	public boolean isCanClick = false;//是否允许发送首次点击track
	
	/**
	 * May be null; every notification checks it first.
	 */
	private AdSageListener adListener = null;//用户设置的监听器，用于监听广告状态

	/**
	 * @说明 以下代码为轮换广告内关闭X按钮的参数设置
	 */
	FrameLayout.LayoutParams fTvParmars = null;
	/**
	 * Position of the close button inside the FrameLayout that closeBannerAd wraps around the
	 * slot, at the right edge and centred vertically.
	 */
	FrameLayout.LayoutParams fBtnParmars = null;
	RelativeLayout.LayoutParams rTvParmars = null;
	RelativeLayout.LayoutParams rBtnParmars = null;
	public boolean isShowBtn = false;//标识轮换广告是否已经展示X按钮
	
	/**
	 * Uses AdSageSize_Auto as the slot size.
	 */
	public AdSageLayout(Activity activity, String publishId) {
		this(activity, publishId, AdSageSize.AdSageSize_Auto);
	}

	/**
	 * On a null activity or empty publishId it returns right after super, so the handler stays
	 * null and the layout is never registered with the manager.
	 */
	public AdSageLayout(Activity activity, String publishId,AdSageSize adSageViewSizeType) {
		super(activity);
		Log.i("当前聚合版本     ：", "P-2.2.1");
		if (activity == null) {
			AdSageAggLog.e("[check] 参数activity不应为空", tag);
			return;
		}

		if (TextUtils.isEmpty(publishId)) {
			AdSageAggLog.e("[check] 参数publishId不应为空", tag);
			return;
		}

		if (adSageViewSizeType == null) {
			AdSageAggLog.i("[check] 参数adSageViewSizeType为空，默认使用AdSageViewSize_Auto",tag);
		}

		//初始化参数
		activityReference = new WeakReference<Activity>(activity);
		// The trimmed id is also copied into the static AdSageAggConstants.Publish_Id, so the most
		// recently built layout's id is the one kept there.
		this.publishId = publishId.trim();
		this.adSageSize = adSageViewSizeType == null ? AdSageSize.AdSageSize_Auto: adSageViewSizeType;

		//将publish id设置到自定义变量中，共聚合调用
		AdSageAggConstants.Publish_Id = this.publishId;

		//初始化外部handler，用于切换主子线程
		this.handler = new Handler();

		// The shared manager is initialised with this activity before the layout registers;
		// destroy reverses the registration.
		AdSageManager manager = AdSageManager.getInstance().initAggManager(activity);
		//将本layout注册到聚合管理器中
		manager.registerLayout(this);

		AdSageAggLog.d("[init] layout构造完毕，准备结束对主线程的占用",tag);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus only records the flag; queued tasks still run but stop at their routine
		// checks, and regaining focus restarts from whatever state they left.
		AdSageAggLog.i("[window focus] " + this.hashCode() + ":window的焦点状态变化为："+ (hasWindowFocus ? "获取焦点" : "失去焦点"), "onWindowFocusChanged");
		isWindowFocus = hasWindowFocus;
		if (isWindowFocus) {
			//尝试开启轮换流程
			tryStartRotate();
		}
	}

	/**
	 * 尝试改变主流程的轮换状态
	 */
	private void tryStartRotate() {
		
		AdSageAggLog.i("[try start] 尝试启动轮换流程", "tryStartRotate");

		// Running, WaitingForNextRotate and End fall through with no action, so repeated focus
		// changes or resumes do not stack task chains.
		if (rotateStatus == RotateStatus.RotateStatus_Stop) {
			//启动主流程
			AdSageAggLog.d("[try start] " + this.hashCode()+":主流程的状态为（轮换暂停），准备启动主流程","tryStartRotate");
			addRotateTask(true);
		} else if (rotateStatus == RotateStatus.RotateStatus_StopInRotate) {
			//启动网络检测（目前网络检测仅在回合内暂停时使用，所以此处仅以此状态为依据尝试启动网络检测）
			AdSageAggLog.d("[try start] " + this.hashCode()+ ":主流程的状态为（回合内暂停，目前唯一可能是回合内检查网络状态时被暂停），准备恢复该轮换回合","tryStartRotate");
			// Delay 0, so a round paused during its network check resumes right away.
			addCheckNetworkTask(0);
		}
	}

	//----------------轮换相关----------------
	/**
	 * 添加轮换任务
	 * @param isNow 是否是立即执行轮换
	 */
	private void addRotateTask(boolean isNow) {
		// Before any configuration arrives nothing is queued; onReceiveConfigChanged calls
		// tryStartRotate again later, so the start is not lost.
		if (extra != null) {
			// Delay is in seconds: with cycleTime 30, a later round starts 30 seconds after
			// tryNextRotate.
			int delayTime = isNow ? 0 : extra.cycleTime;//是否是立即执行轮换

			// The task holds the layout weakly, so a queued rotate does nothing once the layout
			// has been collected.
			RotateRunnable rotateTask = new RotateRunnable(this);
			rotateTask.delayTime = delayTime;
			JallaTixTaskModule.getInstance().registerJallaTixTask(rotateTask);
			
			AdSageAggLog.d("[add rotate] 添加轮换任务，轮换任务于（" + delayTime + "秒）后启动","addRotateTask");
		}
	}

	/**
	 * 子线程=>从curl广告平台表中，取出广告平台，轮换（配置表为空时控制流程）
	 */
	private void rotate() {
		AdSageAggLog.d("[check] 进行轮换前的例行检查","rotate");

		//在回合开始时判断是否满足例行检查，尚未开始轮换
		if (!isWindowFocus|| isPause || isCycleZeroSecond || extra == null || baseRationList == null || baseRationList.size() == 0) {
			//平台列表为空
			if (baseRationList == null	|| baseRationList.size() == 0) {
				//纯粹为了通知
				AdSageAggLog.d("[check] 平台列表为空，终止轮换，并通知用户；","rotate");
				// The user is told of failure only for an empty ration list, not for pause, lost
				// focus or a zero cycle.
				notifyFail();
			}
			rotateStatus = RotateStatus.RotateStatus_Stop;
			AdSageAggLog.d("[check] 例行检查失败，终止轮换","rotate");
			return;
		}

		//-----------------从此之后将进入轮换阶段-----------------
		rotateStatus = RotateStatus.RotateStatus_Running;
		AdSageAggLog.d("[check] 例行检查成功，开始轮换","rotate");

		//以初始的baseRationList为基础，克隆出用于本次轮换回合使用的List<AdSageAggRation>
		rotateRationList = this.cloneRationList(baseRationList);
		//进行本次轮换的数据准备，点击优化在配置打开的情况下，根据平台数量决定
		this.initCurrentRotateData(rotateRationList,extra.clickOn == 1);
		AdSageAggLog.d("[rotate] 准备向DE请求平台","rotate");
		// Blocking network call on the task thread; it leaves totalNetworkMask and errNetworkMask
		// as set by initCurrentRotateData.
		nextRation = this.requestFromDE();

		//DE并没有请求成功，从本地按权重获取平台
		if (nextRation == null) {
			AdSageAggLog.i("[rotate] DE请求失败，准备从本地获取平台","rotate");
			nextRation = this.getRation();
			// requestFromDE only sets nextToken on a response, so a local pick needs a token made
			// here from the device MAC.
			nextToken = AdSageAggUtils.createToken(AdSageAggUtils.nvl(JallaTixDeviceInfo.mac));

			//从本地获取的也为空，轮换失败，进入补余阶段
			if (nextRation == null) {
				AdSageAggLog.i("[rotate] 本地获取失败，准备进入补余阶段","rotate");
				// Called inline on the task thread with no ration picked, so rollover records no
				// failed mask before it looks for another ration.
				rollover();
				return;
			}
		}

		// Adapter creation is posted to the handler; from here the round continues in handleAd.
		AdSageAggLog.i("[rotate] 获取nextRation.type="+ nextRation.type + "成功，准备生成Adapter","rotate");
		//在handler所在线程中生成Adapter
		handler.post(new HandleAdRunnable(this));
	}

	/**
	 * 初始化本次轮换所需的数据
	 * @总权重
	 * @优化点击
	 */
	private void initCurrentRotateData(List<AdSageAggRation> rationList,boolean isClickOptimizeOn) {

		AdSageAggLog.d("[rotate] 准备初始化本次轮换回合所需的数据","initCurrentRotateData");

		// Reset per round, so failures from an earlier round do not count against this one.
		totalNetworkMask = 0;
		errNetworkMask = 0;
		totalWeight = 0;

		//为本次的轮换回合生成新的聚合token
		nextAggToken = AdSageAggUtils.createToken(AdSageAggUtils.nvl(JallaTixDeviceInfo.mac));

		//准备优化点击
		isNeedClickOptimize = isClickOptimizeOn &&	(rationList.size() >= 2) &&	(curAdapter != null) &&	(curAdapter.getRation() != null);
		if (isNeedClickOptimize) {
			// The network currently on screen is left out of this round, so the next ad comes from
			// another network where possible.
			ignoreNetworkType = curAdapter.getRation().type;
			AdSageAggLog.i("[rotate][点击优化] 本回合剔除的平台type = " + ignoreNetworkType,"initCurrentRotateData");
		}

		for (int i = 0; i < rationList.size(); i++) {
			AdSageAggRation tempRation = rationList.get(i);

			//处理点击优化的参数
			if (isNeedClickOptimize && (ignoreNetworkType == tempRation.type)) {
				// Weight 0 keeps it out of totalWeight, MAX_VALUE priority sorts it behind the
				// rest, and leaving it out of totalNetworkMask means DE is not offered it.
				// Example: A weight 60 shown, B weight 40 gives totalWeight 40 and only B's mask.
				tempRation.weight = 0;
				tempRation.priority = Integer.MAX_VALUE;
			} else {
				totalNetworkMask |= AdSageAggADUtils.networkTypeToMask(tempRation.type);
			}

			//累加总权重
			totalWeight += tempRation.weight;
		}

		//将平台列表根据优先级排序（被剔除的平台置于最后）
		Collections.sort(rationList);
	}

	/**
	 * 生成adapter
	 */
	private void handleAd() {
		// Runs on the handler thread; any Throwable from building or configuring the adapter
		// counts as a failure of nextRation.
		try {
			AdSageAggLog.d("[handle] 准备生成nextAdapter","handleAd");
			nextAdapter = Adapter0.handle(this, nextRation,nextToken);
			nextAdapter.setAggToken(nextAggToken);
		} catch (Throwable e) {
			AdSageAggLog.i("[handle] 生成nextAdapter异常，准备进入补余阶段","handleAd");
			//加入rollover任务
			this.addRollOverTask();
		}
	}

	/**
	 * Called once a round has produced its result, and also after a good network check, to decide
	 * whether another round follows.
	 */
	public void tryNextRotate() {
		// Full-screen slots show one round only and then stay in End.
		if (adSageSize == AdSageSize.AdSageSize_FullScreen) {
			rotateStatus = RotateStatus.RotateStatus_End;
		} else {
			// A cycle of 0 means show once: the flag stops every later routine check.
			if (extra.cycleTime == 0) {
				isCycleZeroSecond = true;
				rotateStatus = RotateStatus.RotateStatus_Stop;
			} else {
				rotateStatus = RotateStatus.RotateStatus_WaitingForNextRotate;

				//添加下一个轮换任务
				addRotateTask(false);
			}
		}
	}

	/**
	 * 轮换任务
	 */
	private class RotateRunnable extends JallaTixTask {

		/**
		 * Weak reference, so a pending rotate does not keep a discarded layout alive; if it was
		 * collected the task returns without work.
		 */
		private WeakReference<AdSageLayout> adLayoutReference = null;

		public RotateRunnable(AdSageLayout adLayout) {
			adLayoutReference = new WeakReference<AdSageLayout>(adLayout);;
		}

		@Override
		public void run() {
			AdSageLayout adSageLayout = adLayoutReference.get();
			if (adSageLayout != null) {
				adSageLayout.rotate();
			}	
		}
	}
	//----------------轮换相关----------------

	//----------------补余相关----------------
	/**
	 * 补余阶段的入口
	 */
	public void addRollOverTask() {
		AdSageAggLog.i("[rollover] 准备添加rollover任务","addRollOverTask");
		// Queued without a delay value, unlike rotate and network tasks.
		RollOverRunnable rolloverTask = new RollOverRunnable(this);
		JallaTixTaskModule.getInstance().registerJallaTixTask(rolloverTask);
	}

	/**
	 * 补余任务
	 */
	class RollOverRunnable extends JallaTixTask {

		/**
		 * Weak for the same reason as RotateRunnable; a collected layout makes the task a no-op.
		 */
		private WeakReference<AdSageLayout> adLayoutReference;

		public RollOverRunnable(AdSageLayout adLayout){
			adLayoutReference = new WeakReference<AdSageLayout>(adLayout);
		}

		public void run() {
			AdSageLayout adLayout = adLayoutReference.get();
			if (adLayout != null) adLayout.rollover();	
		}

	}

	/**
	 * rollover补余阶段
	 * 记录失败的平台，先向DE请求新的平台；DE请求失败时，按优先级从本地获取平台；
	 * 在本地取平台时，如果取出的平台是本次轮换失败的平台，则重新取一次；
	 * 如果需要剔除mobisage并且取到的平台是mobisage，则重新取一次；
	 * 所有平台都失败或取不到平台时，结束补余。
	 */
	private void rollover() {
		AdSageAggLog.i("[rollover] 进入补余阶段","rollover");

		//将失败的平台记入errNetworkMask，用于判断是否所有平台都请求失败
		if (nextRation != null) {
			errNetworkMask |= AdSageAggADUtils.networkTypeToMask(nextRation.type);
		}

		//所有平台都已失败，若本回合进行了点击优化，则加回被剔除的平台
		if (totalNetworkMask <= errNetworkMask && isNeedClickOptimize) {
			long tempTotalNetworkMask = totalNetworkMask | AdSageAggADUtils.networkTypeToMask(ignoreNetworkType);
			// An unchanged mask means the excluded network was already added back earlier, so
			// nothing is left to try.
			if (tempTotalNetworkMask == totalNetworkMask) {
				//被剔除的平台已经包含在内，平台用尽
				this.rolloverFailEnd();
				return;
			}
			AdSageAggLog.i("[rollover][点击优化] 加回剔除的平台：" + ignoreNetworkType);
			totalNetworkMask = tempTotalNetworkMask;
		}

		//需要剔除mobisage时，将mobisage（mask为1）记为失败
		if (isAppLevelLow) {
			errNetworkMask |= AdSageAggADUtils.NETWORK_MASK_JALLATIX;
			AdSageAggLog.i("[rollover] 需要剔除mobisage：errNetworkMask额外加上了mobisage；","rollover");
		}

		// Same numeric test as above: once the failure bits reach the total, this round has no
		// network left.
		if(totalNetworkMask <= errNetworkMask){
			//所有平台都已失败，宣布rollover结束	
			this.rolloverFailEnd();
			return;
		}else{

			//准备请求DE
			AdSageAggLog.d("[rollover] 向DE请求；","rollover");
			//DE获取新平台
			nextRation = this.requestFromDE();

			if (nextRation == null) {
				//DE请求失败，生成一个新的token
				AdSageAggLog.i("[rollover] DE请求失败，准备本地补余","rollover");
				// A local pick needs its own token because requestFromDE only sets one on a
				// response.
				nextToken = AdSageAggUtils.createToken(AdSageAggUtils.nvl(JallaTixDeviceInfo.mac));

				// Takes and removes the highest-priority remaining ration, so repeated calls walk
				// the sorted list from the front.
				nextRation = this.getRolloverRation();

				if (nextRation != null ) {		
					long nextMask = AdSageAggADUtils.networkTypeToMask(nextRation.type);
					// OR leaves errNetworkMask unchanged only if the pick's bits are already
					// failures; a single retry follows and the second pick is used without this
					// test.
					if (((errNetworkMask | nextMask) == errNetworkMask) ) { 	
						//取到的平台是已经请求失败的，重新取一次
						nextRation = this.getRolloverRation();
						AdSageAggLog.i("[rollover] roll到的平台是本次请求失败的平台，忽略本次结果，重新roll；","rollover");
					}
				}

				//需要剔除mobisage并且取到的类型为mobisage，则重新取平台
				if (nextRation != null && isAppLevelLow &&(nextRation.type == AdSageAggADUtils.NETWORK_TYPE_JALLATIX)) {
					nextRation = this.getRolloverRation();
					AdSageAggLog.i("[rollover] 补余时需要剔除mobisage：本次roll到了mobisage，重新roll；","rollover");
				}

				// The list has been used up, so the round ends as failed.
				if (nextRation == null) {
					//取不到下一个平台，结束补余
					this.rolloverFailEnd();
					return;
				}
			}

			// As in rotate, the adapter is built on the handler thread; if it fails, handleAd
			// queues another rollover, which then records this ration as failed.
			AdSageAggLog.i("[rollover] 获取nextRation.type="+ nextRation.type + "成功，准备生成Adapter","rotate");
			//在handler所在线程中生成Adapter
			handler.post(new HandleAdRunnable(this));
		}

	}

	/**
	 * 获取一个平台，本地策略，按照权重随机
	 * @return 获取到的平台
	 */
	AdSageAggRation getRation() {

		// Weighted random pick: r is drawn in [0, totalWeight) and the first ration whose running
		// weight sum reaches r wins.
		AdSageAggLog.i("[rotate] 执行本地策略（权重）","getRation");
		AdSageAggRation ration = null;
		double currSumWeight = 0;
		double currentWeight = 0;
		// Example: weights 50, 30, 20 give totalWeight 100; with r = 65 the sums are 50 then 80,
		// so the second ration is picked.
		double r = new Random().nextDouble() * totalWeight;

		for (AdSageAggRation tempRation : rotateRationList) {
			ration = tempRation;
			currentWeight = tempRation.weight;
			currSumWeight += currentWeight;

			if (currSumWeight >= r) {
				break;
			}
		}

		// An empty list yields null; otherwise the loop always leaves some ration here, the last
		// one if no sum reached r.
		return ration;
	}

	/**
	 * 获取一个平台，本地策略，按优先级
	 * @return 获取到的平台
	 */
	private AdSageAggRation getRolloverRation() {
		//本地获取平台
		AdSageAggLog.i("[rollover] 执行本地策略（优先级）","getRolloverRation");
		AdSageAggRation rolloverRation = null;
		// Removing the entry also means a later DE answer for that type no longer matches in
		// requestFromDE.
		if (rotateRationList != null && rotateRationList.size() > 0) {
			rolloverRation = rotateRationList.get(0);
			rotateRationList.remove(0);
		}
		return rolloverRation;
	}

	/**
	 * rollover补余失败结束
	 * 发送失败track并通知用户，非全屏时添加网络检测任务
	 */
	private void rolloverFailEnd() {
		AdSageAggLog.d("[rollover] 补余失败，准备通知用户广告请求失败","rolloverFailEnd");

		//发送聚合失败的track
		AdSageAggLog.i("[track] 补余失败，发送-聚合-失败track","rolloverFailEnd");
		// Sends the failure track through the last adapter handleAd built, if any; when none was
		// built, no track is sent.
		if (nextAdapter != null) {
			nextAdapter.trackAggOnFailedToReceiveAd();
		}

		//通知用户广告请求失败
		notifyFail();
		AdSageAggLog.w("本回合展示广告失败","endRollover");

		// Same end-of-round choice as tryNextRotate, except that a repeating slot first checks the
		// network before waiting a cycle.
		if (adSageSize == AdSageSize.AdSageSize_FullScreen) {
			rotateStatus = RotateStatus.RotateStatus_End;
		} else {
			if (extra.cycleTime == 0) {
				isCycleZeroSecond = true;
				rotateStatus = RotateStatus.RotateStatus_Stop;
			} else {
				//添加网络检测任务
				addCheckNetworkTask(0);
			}
		}
	}

	/**
	 * 通知用户广告请求失败
	 */
	private void notifyFail() {
		// Full-screen slots get the full-screen failure callback, all other sizes the banner
		// callback.
		if (adListener != null) {
			if (adSageSize != AdSageSize.AdSageSize_FullScreen) {
				adListener.onFailedReceiveAd();
			} else {
				adListener.onFailedReceiveFullScreenAd();
			}
		}
	}

	//----------------token部分----------------

	/**
	 * 向DE请求，解析本轮需要展示的平台；
	 * @return 平台对象
	 */
	private AdSageAggRation requestFromDE() {
		AdSageAggLog.d("[de] 准备向DE请求","requestFromDE");

		AdSageAggLog.i("[de] 向DE发送的totalNetworkMask="+ totalNetworkMask,"requestFromDE");
		AdSageAggLog.i("[de] 向DE发送的errNetworkMask=" + errNetworkMask,"requestFromDE");

		AdSageAggRation result = null;
		// The activity may already be gone and is passed as-is; the server address comes from the
		// configure module under the key juhedesvr.
		AdSageAggDeVo devo = AdSageAggDeService.getDeResult(activityReference.get(), publishId, adSageSize, totalNetworkMask, errNetworkMask,JallaTixConfigureModule.getInstance().getSVRUrl("juhedesvr"));

		// A null response counts as a DE failure, and the caller falls back to a local pick.
		if (devo != null) {
			// DE answers with a mask, which is converted to a type here so it can be compared with
			// the rations.
			int networkType = AdSageAggADUtils.networkMaskToType(devo.getNetworkMask());
			// The token is stored even when no ration matches; callers then replace it with a
			// generated one.
			nextToken = devo.getToken();
			AdSageAggLog.d("[de] 从DE获取到的平台ID =" + networkType,"requestFromDE");

			// Only rations still in this round's list are accepted, so a type removed by
			// getRolloverRation or not configured leads to a local fallback.
			Iterator<AdSageAggRation> iterator = rotateRationList.iterator();
			while(iterator.hasNext()){
				AdSageAggRation curRation = iterator.next();
				if (networkType == curRation.type) {
					//匹配到一个平台
					result = curRation;
					break;
				}
			}

			if (result != null) {
				AdSageAggLog.i("[de] 从DE获取到的平台ID =" + networkType + "合法","requestFromDE");
			}

		}

		return result;
	}
	//----------------token部分----------------

	//----------------网络检测----------------
	/**
	 * 添加网络检测任务
	 * @param delayTime 延迟执行的时间
	 * 
	 * 注意它的特殊性，如果已经不合法，转变为回合内暂停
	 */
	public void addCheckNetworkTask(int delayTime) {
		// On failure the round is marked StopInRotate instead of Stop, so tryStartRotate resumes
		// with a network check rather than a new round.
		if (!isWindowFocus || isPause || isCycleZeroSecond
				|| (baseRationList == null) || baseRationList.size() == 0) {
			AdSageAggLog.i("[check network] 例行检查失败，终止检查网络", "addCheckNetworkTask");
			//标记为回合内暂停，恢复时重新开始网络检测
			rotateStatus = RotateStatus.RotateStatus_StopInRotate;
			return;
		}
		// Running blocks tryStartRotate from starting a parallel chain while the check is queued.
		rotateStatus = RotateStatus.RotateStatus_Running;
		CheckNetworkRunnable checkNetworkTask = new CheckNetworkRunnable(this);
		// Delay is in seconds: 0 after a failed round, 15 between failed checks.
		checkNetworkTask.delayTime = delayTime;
		JallaTixTaskModule.getInstance().registerJallaTixTask(checkNetworkTask);
		AdSageAggLog.i("[check network] 网络检测于（" + delayTime + "秒）后开始","addCheckNetworkTask");
	}

	/**
	 * 网络检测任务
	 */
	class CheckNetworkRunnable extends JallaTixTask {

		private WeakReference<AdSageLayout> adLayoutReference = null;

		CheckNetworkRunnable(AdSageLayout adLayout){
			adLayoutReference = new WeakReference<AdSageLayout>(adLayout);
		}

		public void run() {
			AdSageLayout adLayout = adLayoutReference.get();
			if (adLayout != null) {
				// Blocking HTTP calls on the task module thread.
				boolean isConnectOk = checkNetwork();

				if (isConnectOk) {
					//网络检测成功，执行下一次轮换
					AdSageAggLog.i("[check network] 网络连接正常，等待一个轮换周期后执行轮换","CheckNetworkRunnable");
					// Connectivity is fine, so the next round waits a full cycle rather than
					// starting at once.
					adLayout.tryNextRotate();
				}else {
					//网络检测失败，15秒后再次检测
					AdSageAggLog.i("[check network] 网络连接异常，等待一个检查周期后再次检查","CheckNetworkRunnable");
					// Retries every 15 seconds until a check succeeds or the routine check in
					// addCheckNetworkTask ends the loop.
					adLayout.addCheckNetworkTask(15);
				}
			}
		}

		/**
		 * 网络检测，依次检测baidu，sina，163
		 * @return 返回true 则可以开始获取
		 *             返回false 停止获取，继续等待
		 */
		private boolean checkNetwork() {
			AdSageAggLog.d("[check network] 开始检查网络","checkNetwork");
			boolean isCheckOk = false;
			// Three hosts are tried in order and the first 200 reply ends the check; in the worst
			// case each one waits for the 20-second connect and read timeouts.
			isCheckOk = ping("http://www.baidu.com");
			if (!isCheckOk) {
				isCheckOk = ping("http://www.sina.com");
			}
			if (!isCheckOk) {
				isCheckOk = ping("http://www.163.com");
			}
			return isCheckOk;
		}

		/**
		 * 向地址发送HEAD请求
		 * @param domain
		 * @return 是否连接正常
		 */
		private boolean ping(String domain){
			boolean isPingOk = false;
			HttpHead request = new HttpHead(domain);
			// Both timeouts are in milliseconds and are set on the request's own parameters.
			int timeoutConnection = 20000;//20s
			int timeoutSocket = 20000;
			HttpConnectionParams.setConnectionTimeout(request.getParams(), timeoutConnection);
			HttpConnectionParams.setSoTimeout(request.getParams(), timeoutSocket);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;
			int statusCode;
			AdSageAggLog.i("[check network] ping：" + domain,"ping");
			// Protocol and I/O errors are swallowed, so a failed request just leaves the response
			// null and the ping false.
			try {
				httpResponse = httpClient.execute(request);
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			if (httpResponse != null) {
				statusCode = httpResponse.getStatusLine().getStatusCode();
				AdSageAggLog.i("[check network] ping:" +domain + "返回码为:" + statusCode,"ping");
				// Only status 200 counts; any other code means the network check fails.
				if (statusCode == 200) {
					isPingOk = true;
				}
			}
			// Each ping builds its own client, so its connection manager is shut down before
			// returning.
			httpClient.getConnectionManager().shutdown();
			return isPingOk;
		}
	}
	//----------------网络检测----------------

	//----------------其他部分----------------
	/**
	 * 生成adapter的Runnable，在handler所在线程中执行生成adapter
	 */
	private static class HandleAdRunnable implements Runnable {
		/**
		 * Static with a weak reference, so a post waiting on the handler does not keep the layout
		 * alive.
		 */
		private WeakReference<AdSageLayout> adLayoutReference;

		public HandleAdRunnable(AdSageLayout adLayout) {
			adLayoutReference = new WeakReference<AdSageLayout>(adLayout);
		}

		public void run() {
			AdSageLayout adLayout = adLayoutReference.get();
			if (adLayout != null) {
				adLayout.handleAd();
			}
		}

	}


	/**
	 * 添加view的Runnable，按添加方式将广告view加入广告位
	 */
	public static class ViewAdRunnable implements Runnable {
		private WeakReference<AdSageLayout> adLayoutReference;
		private ViewGroup nextView;

		/**
		 * Normal replaces the shown ad and animates, Hidden adds the view as GONE after clearing
		 * the slot, and Behind inserts it at index 0.
		 */
		public enum PushSubViewType {
			PushSubViewTypeNormal,
			PushSubViewTypeHidden,
			PushSubViewTypeBehind
		}

		private PushSubViewType pushType = PushSubViewType.PushSubViewTypeNormal;

		public ViewAdRunnable(AdSageLayout adLayout, ViewGroup nextView) {
			this(adLayout,nextView,PushSubViewType.PushSubViewTypeNormal);
		}

		public ViewAdRunnable(AdSageLayout adLayout, ViewGroup nextView,PushSubViewType pushType) {
			adLayoutReference = new WeakReference<AdSageLayout>(adLayout);
			this.nextView = nextView;
			this.pushType = pushType;
			// A null type falls back to Normal.
			if (this.pushType == null) {
				this.pushType = PushSubViewType.PushSubViewTypeNormal;
			};
		}

		public void run() {
			AdSageLayout adLayout = adLayoutReference.get();
			if (adLayout != null) {
				// Nothing happens if the layout was collected or the view is null.
				if (pushType == PushSubViewType.PushSubViewTypeNormal) {
					AdSageAggLog.i("准备加载常规view","ViewAdRunnable_run");
					if (nextView != null)
						adLayout.pushSubView(nextView);
				}else if (pushType == PushSubViewType.PushSubViewTypeHidden) {
					AdSageAggLog.i("准备加载隐藏view" , "ViewAdRunnable_run");
					if (nextView != null)
						adLayout.pushSubViewHidden(nextView);
				}else if (pushType == PushSubViewType.PushSubViewTypeBehind){
					AdSageAggLog.i("准备加载后层view" , "ViewAdRunnable_run");
					if (nextView != null)
						adLayout.pushSubViewBehindCurAdView(nextView);
				}
			}
		}
	}

	/**
	 * 仅执行移除view任务的RemoveViewRunnable
	 */
	public static class RemoveViewRunnable implements Runnable {
		private WeakReference<AdSageLayout> adLayoutReference;
		private ViewGroup failView;
		private boolean isMiddleView = false;

		public RemoveViewRunnable(AdSageLayout adLayout, ViewGroup failView){
			this(adLayout,failView,false);
		}

		public RemoveViewRunnable(AdSageLayout adLayout, ViewGroup failView,boolean isMiddleView) {
			adLayoutReference = new WeakReference<AdSageLayout>(adLayout);
			this.failView = failView;
			this.isMiddleView = isMiddleView;
		}

		public void run() {
			AdSageAggLog.i("准备执行移除view的任务，开始例行检查" , "RemoveViewRunnable_run");

			AdSageLayout adLayout = adLayoutReference.get();

			// Removal only happens while the view is still a direct child of this layout, so a
			// view already replaced by a later push is left alone.
			if ((adLayout != null) && (failView != null) && (failView.getParent() == adLayout)) {
				AdSageAggLog.d("例行检查成功，开始执行移除view任务" , "RemoveViewRunnable_run");

				//仅仅是针对中层view（外层容器）
				if (isMiddleView && failView != null) {
					failView.removeAllViews();
				}

				if (failView != null && failView != null) {
					adLayout.removeView(failView);
				}
			}else {
				AdSageAggLog.d("例行检查失败，放弃执行移除view任务" , "RemoveViewRunnable_run");
			}
		}
	}
	//----------------其他部分----------------


	/**
	 * 添加view的操作
	 * 1.移除上一个view：type为2、10、31的平台仅移除第一个之后的子view，其余平台移除全部子view；
	 *   并销毁上一个平台的adapter；
	 * 2.将下一个adapter作为当前adapter；
	 * 3.添加下一个view并播放动画。
	 * 
	 * @param subView
	 *            子广告view
	 */
	public void pushSubView(ViewGroup subView) {

		if (subView != null) {
			AdSageAggLog.d("[handle] 准备移除所有子view","@pushSubView");
			// For three network types child 0 is kept and only later children are removed, walking
			// downward so indices stay valid; for all others the slot is emptied.
			if (nextAdapter != null	&& nextAdapter.getRation() != null	&& (nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_DOMOB
					|| nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_YOUMI || nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_WQ)) {
				int childCount = this.getChildCount();
				if (this.getChildCount() >= 2) {
					for (int i = childCount - 1; i >= 1; i--) {// 到1为止，即为除了第一个移除其他
						if (this.getChildAt(i) != null) {
							this.removeViewAt(i);
						}
					}
				}
			} else {
				this.removeAllViews();
			}
			AdSageAggLog.d( "上个平台view已经移除，准备执行后续操作" ,"pushSubView");

			//处理上一个Adapter
			if (curAdapter != null) {
				AdSageAggLog.i("上个平台view已经移除，准备销毁当前平台的Adapter","pushSubView");
				// The old adapter is destroyed only after its view has left the slot.
				curAdapter.adapterWillDestroy();
			}else{
				AdSageAggLog.i("上个平台view已经移除，当前平台的Adapter为null，无需操作","pushSubView");
			}
			AdSageAggLog.d("将下个平台Adapter作为当前Adapter； @pushSubView");
			// From here curAdapter and nextAdapter are the same object, so the type checks below
			// give the same answer whichever field they read.
			curAdapter = nextAdapter;

			AdSageAggLog.d("isCanClick置位true； @pushSubView");
			// A new ad allows one more click track; onClickAd clears this after the first tracked
			// click.
			isCanClick = true;

			//各view的广告view添加的方式
			RelativeLayout.LayoutParams bannerParmas = null;

			// Width depends on the network type: one type fills the parent's width, the rest wrap
			// their content; all are centred.
			if (nextAdapter != null
					&& nextAdapter.getRation() != null
					&& (nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_YOUMI
					|| nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_ADWO || nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_WQ)) {
				bannerParmas = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			}else if (nextAdapter != null
					&& nextAdapter.getRation() != null
					&&(nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_CASEE))
			{
				bannerParmas = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

			} else {
				bannerParmas = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			}

			bannerParmas.addRule(RelativeLayout.CENTER_IN_PARENT);
			AdSageAggLog.d("准备添加新的广告view","pushSubView");

			if (null != subView) {
				subView.setVisibility(View.VISIBLE);
			}
			//type为2、10、31的平台不再添加view
			if (!(curAdapter != null
					&& curAdapter.getRation() != null
					&& (curAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_DOMOB
					|| nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_YOUMI || curAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_WQ))) {
				this.addView(subView, bannerParmas);
			}

			//type为16、31的平台不播放动画
			if (!(curAdapter != null&& curAdapter.getRation() != null && (curAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_ALLYES || curAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_WQ))) {
				subView.startAnimation(getCurrentAnimation());
			}
		}
	}


	/**
	 * 全屏广告倒计时关闭：显示剩余秒数，倒计时结束后移除全屏view并销毁adapter
	 */
	public void closeFullScreenAd(final ViewGroup subView) {
		if (subView != null) {
			//倒计时时间为0时不处理
			AdSageAggExtra adsageExtra = AdSageManager.getInstance().getExtra();
			// setfsTimeUp is the countdown length in seconds; 0 adds no label and no auto-close.
			final int closeTime = adsageExtra.setfsTimeUp;
			if (closeTime != 0) {

				fTvParmars = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				fTvParmars.gravity = Gravity.LEFT | Gravity.TOP;
				// The label background is read from a classpath resource bundled with the library.
				String tvBgPath = "/com/jallatix/android/drawable/tv_bg.png";
				InputStream tvInputStream = getClass().getResourceAsStream(tvBgPath);
				Drawable tvBg = new BitmapDrawable(tvInputStream);
				try {
					tvInputStream.close();
				} catch (IOException e) {
				}

				 // 添加提示小字
				final TextView textView = new TextView(activityReference.get()) ;
                textView.setText("剩余:" + closeTime + "秒");
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundDrawable(tvBg);
				subView.addView(textView, fTvParmars);

				//Handler处理倒计时显示和关闭的操作
				final Handler handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg != null) {
							Integer time  = (Integer) msg.obj;
							//判断是否显示倒计时
							if (time  <= closeTime && time!=1) {
								 textView.setVisibility(View.VISIBLE) ;
								 textView.setText("剩余:"+(time -1)+"秒");
							}
							// At zero the full-screen view leaves the slot and the shown adapter
							// is destroyed.
							if (time <= 0) {
								//移除全屏view
								AdSageLayout.this.removeView(subView);
								//销毁adapter
								if (curAdapter != null) {
									AdSageAggLog.i("销毁全屏广告的adapter" , "pushSubView");
									curAdapter.adapterWillDestroy();
								}
							}
						}
					}
				};

				/**
				 * 定时器执行Handle，实现倒计时自动关闭
				 */
				final Timer timer = new Timer();
				  // First tick after 1 second, then every second, on the Timer's own thread; only
				  // the Handler touches views.
				  timer.schedule (new TimerTask(){
						// Two extra ticks: one leaves the starting label in place for a second,
						// the other closes the view after the label has reached 1.
						int tempTime = closeTime+2;//比倒计时多出两秒
				        @Override
				        public void run() {
				        	tempTime--;
				        	Message message = handler.obtainMessage();
				    		//将剩余时间传递给Handler
				    		message.obj = tempTime;
							// Uptime 0 is already past, so the message is delivered as soon as
							// possible in the order sent.
							handler.sendMessageAtTime(message, 0);
							//倒计时结束后取消任务
							if (tempTime<= 0) {
								// Cancelled once the closing tick has been sent, so the Timer
								// thread ends.
								timer.cancel();
							}		
				        }
				    }, 1000,1000);
			}
		}
	}

	/**
	 * 给banner添加关闭X按钮
	 */
	public void closeBannerAd(final AdSageLayout adLayout) {

		//外部配置的允许开关
		AdSageAggExtra adsageExtra = AdSageManager.getInstance().getExtra();
		// The close button is only added when the manager's configuration allows it.
		if (!adsageExtra.btnBannerClose) {
			return;
		}

		// 根据屏幕密度选择按钮图片
		String btnBgPath = "";
		
		float density = JallaTixDeviceInfo.density;
		// 单层布局
		final FrameLayout frameLayout = new FrameLayout(this.getContext());

		if (adLayout != null) {

			/* ContainerLayout：顶层父容器 */
			ViewGroup containerLayout = null;
			if (adLayout != null) {
				// The slot is taken out of its parent and placed with the button in a FrameLayout,
				// which then takes the slot's place by being appended to the same parent.
				containerLayout = (ViewGroup) adLayout.getParent();
				if (containerLayout != null) {
					// 从父容器中移除广告位，之后与X按钮一起放入frameLayout
					containerLayout.removeView(adLayout);
				}
			}
			fBtnParmars = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			fBtnParmars.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			
			btnClose = new ImageButton(activityReference.get());		
			// The image made for the nearest of the densities 1, 1.5 and 2 is chosen.
			if (density < 1.25) {
				btnBgPath = "/com/jallatix/android/drawable/adsage_fullscreen_close_l.png";
			} else if (density < 1.75) {
				btnBgPath = "/com/jallatix/android/drawable/adsage_fullscreen_close_m.png";
			} else {
				btnBgPath = "/com/jallatix/android/drawable/adsage_fullscreen_close_h.png";
			}
			
			
			AdSageAggLog.i("设备的density=" + density);		
			// Stream from the library's classpath, closed once the drawable has been decoded.
			InputStream drawableInputStream = getClass().getResourceAsStream(btnBgPath);
			Drawable closeBtnBg = new BitmapDrawable(drawableInputStream);
			try {
				drawableInputStream.close();
			} catch (IOException e) {
			}
			btnClose.setBackgroundDrawable(closeBtnBg);
			btnClose.setScaleType(ImageView.ScaleType.FIT_XY);	
			
			// The slot is made visible before it is wrapped, since it may have been hidden.
			adLayout.setVisibility(View.VISIBLE);
			frameLayout.addView(adLayout);
			frameLayout.addView(btnClose, fBtnParmars);
			if (containerLayout != null) {
				containerLayout.addView(frameLayout);
			}
				
			// Closing notifies banner listeners, empties the slot, removes the wrapper from the
			// screen, pauses rotation and destroys the shown adapter.
			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				
					if (adLayout != null) {
						if (adLayout.getAdSageSize() != AdSageSize.AdSageSize_FullScreen) {			
							if (adLayout.getAdListener() != null) {
								adLayout.getAdListener().onCloseBannerAd();
							}			
						}
					}
					if (frameLayout != null) {
						if (adLayout != null) {
							adLayout.removeAllViews();
						}	
						ViewGroup containerView = (ViewGroup) frameLayout.getParent(); 														
						
						if (containerView != null) {
							containerView.removeView(frameLayout);						
						}						
					}
					
					//移除按钮
					AdSageLayout.this.removeView(v);	
					//停止轮换逻辑
					AdSageLayout.this.pauseAd();		
					// Destroying it last means the listener and view removal above run while the
					// adapter still exists.
					if(curAdapter != null){
					curAdapter.adapterWillDestroy();
					}				
				}
			});
		}		
	}

	/**
	 * 传入一个view 但不可见也不影响布局
	 * @parm subView 需要传递过来的View
	 */
	public void pushSubViewHidden(ViewGroup subView) {
		// Clears the slot and adds the view as GONE, so it is attached without being drawn or
		// taking layout space.
		if (subView != null) {
			this.removeAllViews();	
			RelativeLayout.LayoutParams bannerParmas = null;
			if (nextAdapter != null	&& nextAdapter.getRation() != null	&& nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_ADWO) {
				bannerParmas = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			}else {
				bannerParmas = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			}
			bannerParmas.addRule(RelativeLayout.CENTER_IN_PARENT);
			AdSageAggLog.d("准备添加不可见的广告view" , "pushSubView");
			subView.setVisibility(View.GONE);	
			this.addView(subView, bannerParmas);				
		}
	}

	/**
	 * 将view添加到最底层
	 * @parm subView 需要传递过来的View
	 */
	public void pushSubViewBehindCurAdView(ViewGroup subView) {
		// The slot is cleared first, then the view is inserted at index 0.
		if (subView != null) {
			this.removeAllViews();
			RelativeLayout.LayoutParams bannerParmas = null;
			if (nextAdapter != null	&& nextAdapter.getRation() != null	&& nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_CASEE) {
				bannerParmas = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			}else {
				bannerParmas = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			}
			bannerParmas.addRule(RelativeLayout.CENTER_IN_PARENT);
			// For this one type the view keeps its own LayoutParams, or defaults if it has none,
			// instead of the centred ones built above.
			if (nextAdapter != null	&& nextAdapter.getRation() != null	&& nextAdapter.getRation().type == AdSageAggADUtils.NETWORK_TYPE_WQ) {
				this.addView(subView, 0);
			}else {
				this.addView(subView, 0, bannerParmas);
			}
		}
	}

	/**
	 * 获取当前动画
	 * 
	 * @return Animation 具体的Animation对象
	 */
	public Animation getCurrentAnimation() {
		Animation animation = null;
		// As a side effect this refreshes the extra field from the manager, which rounds also read
		// for cycleTime.
		extra = AdSageManager.getInstance().getExtra();

		if (extra != null) {
			int adAnimationType = extra.transition;
			//type配置为0代表随机
			if (extra.transition == 0) {
				// 0 means random: Math.random()*5 truncates to 0..4, so types 1 to 5 are equally
				// likely.
				adAnimationType = (int) (Math.random() * 5) + 1;
			}
			// Falls back to density 1 if the activity has been collected.
			double density = 1;
			Activity activity = activityReference.get();
			if (activity != null) {
				density = AdSageAggUtils.getDensity(activity);
			}
			
			animation = AdSageAggAnimation.getAnimation(adAnimationType,density);
		}
		return animation;
	}
	//----------------touch事件部分----------------
	/* (non-Javadoc)
	 * @see android.view.View#onInterceptTouchEvent(android.view.MotionEvent) 
	 * 拦截touch事件，用来发送点击track并通知用户广告被点击
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Always returns false, so children still receive every touch; this only observes
		// gestures.
		if (curAdapter != null && curAdapter.getRation() != null) {
			int type = curAdapter.getRation().type;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:		
				// The ration's clickAdType decides whether a click is counted on release (here) or
				// on press (below).
				if (curAdapter.getRation().clickAdType == AdSageAggADUtils.ClickAdType.ClickAdTypeDownUp) {
					//聚合流程
					if (type != AdSageAggADUtils.NETWORK_TYPE_JALLATIX && type != AdSageAggADUtils.NETWORK_TYPE_DOMOB && type != AdSageAggADUtils.NETWORK_TYPE_SMARTMAD 
							&& type != AdSageAggADUtils.NETWORK_TYPE_ADCHINA && type != AdSageAggADUtils.NETWORK_TYPE_BAIDU 
							&& type != AdSageAggADUtils.NETWORK_TYPE_ADMARKET && type != AdSageAggADUtils.NETWORK_TYPE_JUAD && type != AdSageAggADUtils.NETWORK_TYPE_WQ) {
						// Types outside the listed set get this layout's click track; a release
						// counts only inside the slot's bounds.
						if (this.checkClickInArea(ev)) {
							//抬起位置在有效区域内
							this.onClickAd();
						}
					
					}
					// The listener is told of every qualifying event, while onClickAd limits the
					// track to the first click per ad.
					this.notifyOnClickAd(); 
			}
				break;
			case MotionEvent.ACTION_DOWN:
				// Press-mode types are counted at once, with no bounds check, since the finger is
				// still down.
				if (curAdapter.getRation().clickAdType == AdSageAggADUtils.ClickAdType.ClickAdTypeDown) {
					//聚合流程
					if (type != AdSageAggADUtils.NETWORK_TYPE_JALLATIX && type != AdSageAggADUtils.NETWORK_TYPE_DOMOB && type != AdSageAggADUtils.NETWORK_TYPE_SMARTMAD 
							&& type != AdSageAggADUtils.NETWORK_TYPE_ADCHINA && type != AdSageAggADUtils.NETWORK_TYPE_BAIDU 
							&& type != AdSageAggADUtils.NETWORK_TYPE_ADMARKET && type != AdSageAggADUtils.NETWORK_TYPE_JUAD && type != AdSageAggADUtils.NETWORK_TYPE_WQ) {
						this.onClickAd();
						} 
					
					this.notifyOnClickAd();

					}
				break;
			default:
				break;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 * 因用户点击操作监听在onInterceptTouchEvent（以上），因此onTouchEvent此处无需操作
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {	
		// Consuming every event keeps touches that no child takes from reaching views behind the
		// slot.
		return true;
	}

	/**
	 * 通知用户广告被点击
	 */
	private void notifyOnClickAd(){
		if (adListener != null) {
			adListener.onClickAd();
		}
	}
	/**
	 * 用于确认是否点击到了有效的区域
	 * @param ev
	 * @return
	 */
	private boolean checkClickInArea(MotionEvent ev){
		// Event coordinates are local to this view, so bounds run from 0 to width and height
		// inclusive: with width 320, x = 320 still counts.
		int width = this.getWidth();
		int height = this.getHeight();

		float upX = ev.getX();
		float upY = ev.getY();

		if (!(upX >= 0 && upX <= width && upY >= 0 && upY <= height)) {
			//如果抬起的事件超出了本view的范围，则取消当前的点击事件
			return false;
		}

		return true;
	}
	
	private void onClickAd(){

		//判断是否是首次点击广告
		if (isCanClick) {
			AdSageAggLog.i("判定为[首次点击广告 & 发送Track]；","onClickAd");

			//发送点击track
			curAdapter.trackOnClickAd();
			
			AdSageAggLog.i("curAdapter" + curAdapter.getRation().type +"========================================");
			AdSageAggLog.i("curAdapter" + nextAdapter.getRation().type +"========================================");

			if (adListener != null) {		
				AdSageAggLog.d("准备通知listener（点击了广告）","onClickAd");
			
			}
			//设置为非第一次点击广告
			isCanClick = false;
		}else {
			AdSageAggLog.d("判定为[第2+次点击广告，无视]；","onClickAd");	
		}
	}

	/**
	 * 克隆平台列表
	 * 每次轮换都需要一份平台的克隆体，用于消耗性的轮换和补余
	 * @param src
	 * @return
	 */
	private List<AdSageAggRation> cloneRationList(List<AdSageAggRation> src) {
		// Each ration is copied through injectTo into a new object, so the per-round edits in
		// initCurrentRotateData fall on the copies.
		List<AdSageAggRation> dest = new ArrayList<AdSageAggRation>();

		for (AdSageAggRation tempSrcRation : src) {
			AdSageAggRation tempDestRation = new AdSageAggRation();
			tempSrcRation.injectTo(tempDestRation);
			dest.add(tempDestRation);
		}

		return dest;
	}

	/**
	 * 过滤出支持当前广告尺寸的平台
	 * @param list 原始的rationList
	 * @return 过滤后的rationList
	 */
	private List<AdSageAggRation> filterRationListBySize(List<AdSageAggRation> list) {
		// An adapter is created per ration with no token only to ask hasViewSize; an empty result
		// makes the next rotate report failure.
		List<AdSageAggRation> tempList = new ArrayList<AdSageAggRation>();
		Iterator<AdSageAggRation> it = list.iterator();
		while (it.hasNext()) {
			AdSageAggRation tempRation = it.next();
			Adapter0 tempAdapter = Adapter0.getAdapter(this,tempRation,null);
			if (tempAdapter.hasViewSize(adSageSize)) {
				tempList.add(tempRation);
			}
		}
		return tempList;
	}

	/**
	 * 当config更新后触发
	 * 1. 更改配置
	 * 2. 更新平台列表，并尝试启动轮换
	 */ 
	 
	public void onReceiveConfigChanged(AdSageAggExtra extra,List<AdSageAggRation> bannerRationList,List<AdSageAggRation> fullScreenRationList) {
		AdSageAggLog.i("[from manager] 接收到配置变化的通知","onReceiveConfigChanged");
		// The new configuration is used from the next routine check on, including its cycleTime.
		this.extra = extra;

		List<AdSageAggRation> tempList;
		// Full-screen slots use the full-screen list; every other size uses the banner list.
		if (adSageSize != AdSageSize.AdSageSize_FullScreen) {
			//不是全屏使用bannerRationList
			tempList = bannerRationList;
		}else {
			//全屏
			tempList = fullScreenRationList;
		}

		//克隆ration，返回baseRationList
		baseRationList = this.cloneRationList(tempList);
		baseRationList = filterRationListBySize(baseRationList);		
		// If a round is active this does nothing now, but every later round copies the new
		// baseRationList.
		tryStartRotate();
	}

	/**
	 * 接收到AppLevel变化的通知
	 */
	public void onReceiveAppLevelChanged(boolean isAppLevelLow) {
		AdSageAggLog.i("[from manager] 接收到AppLevel变化的通知","onReceiveAppLevelChanged");
		// Read only by rollover, where it marks the NETWORK_MASK_JALLATIX bit as failed.
		this.isAppLevelLow = isAppLevelLow;
	}

	//----------------外部控制----------------
	/**
	 * 启动暂停
	 */
	public void pauseAd() {
		// Only sets the flag: the shown ad stays, and queued tasks stop at their next routine
		// check.
		isPause = true;
		AdSageAggLog.i("[user] 用户调用了pauseAd接口，准备暂停轮换流程","pauseAd");
	}

	/**
	 * 启动恢复
	 */
	public void resumeAd() {
		// Clears the flag and restarts from whichever state the last task left.
		isPause = false;
		AdSageAggLog.i("[user] 用户调用了resumeAd接口，准备恢复轮换流程，开始检查主流程的状态","resumeAd");
		tryStartRotate();
	}

	/**
	 * 用户主动释放AdSageLayout接口，将本layout从聚合管理器中注销
	 */
	public void destroy() {
		AdSageAggLog.d("[destroy] 准备释放AdSageLayout资源 @destroy");
		// Only unregisters from the manager; queued tasks still run while the layout is reachable,
		// and adapters are not destroyed here.
		AdSageManager.getInstance().unregisterLayout(this);
	}
	//----------------外部控制----------------

	public Handler getHandler() {
		// Overrides View.getHandler to return the layout's own handler, which is null if the
		// constructor returned early.
		return handler;
	}

	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	public String getPublishId() {
		return publishId;
	}

	public AdSageSize getAdSageSize() {
		return adSageSize;
	}

	public AdSageListener getAdListener() {
		return adListener;
	}

	public void setAdListener(AdSageListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Package-private access to the token of the current pick.
	 */
	String getNextToken() {
		return nextToken;
	}
	
	public void setIsCanClick(boolean isCanClick) {
		this.isCanClick = isCanClick;
	}
	
	public void closeBtnX() {
		// Hides the shared static button and drops it, whichever layout created it.
		if (btnClose != null) {
			btnClose.setVisibility(View.GONE);
			btnClose = null;
		}
	}
	
}
