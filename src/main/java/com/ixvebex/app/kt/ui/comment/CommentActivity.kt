/*
 * Lets a user write a text review of a community or a floor plan, attach up to six uploaded images
 * and post it. Intent extras loaded in initData decide the title, hint and request fields. Images
 * flow from the Matisse picker result through ImagePicker uploads into imgList, where new entries
 * are inserted at the front behind which an empty placeholder stays as the add tile. On confirm
 * the text, anonymity flag and image URLs go to the addComment endpoint. On success a tracking
 * event is sent and the screen closes.
 */
package com.ixvebex.app.kt.ui.comment

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.widget.CompoundButton
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.ixvebex.app.R
import com.ixvebex.app.bean.ImageUpload
import com.ixvebex.app.bean.media.EstateDelete
import com.ixvebex.app.bean.sensors.ContentCommentBean
import com.ixvebex.app.kt.base.BaseActivity
import com.ixvebex.library.net.NetClient
import com.ixvebex.library.net.ResponseCallback
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import app.adapter.ImageUploadGridAdapter
import config.AppConfigManager
import app.dialog.PermissionHelper
import app.image.GlideImageLoader
import app.listener.OnEditListener
import com.ixvebex.library.net.RequestBuilder
import com.yanzhenjie.permission.PermissionListener
import app.upload.ImagePicker
import app.chat.plugin.ImagePickerPlugin
import app.location.SensorsTracker
import app.base.DefaultViewModel

/**
 * 小区/户型点评页面
 */
class CommentActivity : BaseActivity<DefaultViewModel>(), OnEditListener {

    /**
     * Filled from intent extras in initData; a missing int extra leaves 0 and a missing string
     * extra leaves null.
     */
    var modelId = 0
    var floor: String? = null
    var floorId: Int = 0
    var commentType = 0
    var houseNo: String? = null
    lateinit var loadAdapter: ImageUploadGridAdapter
    /**
     * Uploaded images followed by one empty ImageUpload placeholder added in initAdapter; uploads
     * are inserted at index 0 so the placeholder remains last.
     */
    var imgList = arrayListOf<ImageUpload>()
    var anonymous: Int = 0//0不是匿名点评，1是匿名点评

    override fun getLayoutId(): Int {
        return R.layout.activity_comment
    }

    override fun getVM(): DefaultViewModel {
        return DefaultViewModel()
    }

    override fun observerVM() {

    }

    /**
     * initView builds the title and hint from these values, so they need to be loaded before it
     * runs.
     */
    override fun initData() {
        modelId = intent.getIntExtra(MODEL_ID, 0)
        floor = intent.getStringExtra(FLOOR)
        floorId = intent.getIntExtra(FLOOR_ID, 0)
        commentType = intent.getIntExtra(COMMENT_TYP, 0)
        houseNo = intent.getStringExtra(HOUSE_NO)
    }

    override fun initView() {
        // Only type 6 gets the community wording; 7, the default 0 or any other value takes the
        // floor-plan wording. A null floor or houseNo is rendered as the text "null" by the string
        // template.
        if (commentType == TYPE_XIAO_QU) {
            setToolbarTitle("$floor" + "小区点评")
            findViewById<EditText>(R.id.etComment).hint = "我来说说这个小区"
        } else {
            setToolbarTitle("$floor" + "$houseNo" + "点评")
            findViewById<EditText>(R.id.etComment).hint = "我来评评这个户型"
        }
        initAdapter()
        // Keeps anonymous in step with the switch, so submitComment sends 1 when checked and 0
        // otherwise.
        findViewById<CompoundButton>(R.id.switchAnonymous).setOnCheckedChangeListener { _, isChecked ->
            anonymous = if (isChecked) {
                1
            } else {
                0
            }
        }
        // The click is routed through onClick below, which dispatches on the view id.
        findViewById<TextView>(R.id.tvCommentConfirm).setOnClickListener(this)
    }

    private fun initAdapter() {
        // Placeholder entry the grid shows as the add tile; it is never sent as a picture.
        imgList.add(ImageUpload())
        loadAdapter = ImageUploadGridAdapter(this, imgList)
        findViewById<RecyclerView>(R.id.rvComment).adapter = loadAdapter
        // Four columns, so six images plus the add tile fill two rows.
        findViewById<RecyclerView>(R.id.rvComment).layoutManager = GridLayoutManager(this, 4)
        loadAdapter.setListener(this)
    }

    /**
     * 发表评论
     */
    private fun submitComment() {
        // Trimmed so whitespace-only input counts as empty and no request is sent.
        val content = findViewById<EditText>(R.id.etComment).text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入评论")
            return
        }
        // Site, user id and user name are read from the global config at submit time; floorId and
        // modelId are whatever initData loaded, 0 when absent.
        val builder = RequestBuilder.create().url("fcV5/community/addComment.do")
            .param("site", AppConfigManager.getInstance().site)
            .param("userId", AppConfigManager.getInstance().userId)
            .param("username", AppConfigManager.getInstance().user.userName)
            .param("floorId", floorId)
            .param("modelId", modelId)
            .param("content", content)
            .param("type", commentType)
            .param("anonymous", anonymous)
        val images = loadAdapter.images
        if (images != null && images.size != 0) {
            // 最后一项是添加按钮占位，不上传
            for (i in 0 until images.size - 1) {
                // Keys are numbered from 1: with two uploads plus the placeholder the size is 3,
                // so the loop sends pic1 and pic2.
                builder.param("pic${i + 1}", images[i].pic)
            }
        }
        // On success the server message is shown, the tracking event is recorded and the activity
        // finishes; on failure only the error is shown and the form keeps its input.
        NetClient.request(builder, object : ResponseCallback<EstateDelete>(this) {
            override fun onSuccess(context: Context, result: EstateDelete) {
                ToastUtils.showShort(result.msg)
                saveComment(content)
                finish()
            }

            override fun onFailure(context: Context, error: String) {
                ToastUtils.showShort(error)
            }
        })
    }


    /**
     * Sends a contentComment tracking event with the posted text and the floor id and name; called
     * only from the success callback of submitComment.
     */
    private fun saveComment(content: String) {
        val commentBean = ContentCommentBean()
        commentBean.item_type = "小区"
        commentBean.comment_content = content
        commentBean.property_id = "$floorId"
        commentBean.property_name = floor
        SensorsTracker.track2(commentBean, "contentComment")
    }

    /**
     * OnEditListener callback, registered on the adapter in initAdapter.
     */
    override fun onAdd() {
        // Counts the placeholder, so the limit is hit once the list holds seven entries.
        if (imgList.size >= 7) {
            ToastUtils.showShort("图片已经达到最大数量")
        } else {
            try {
                // Chains three steps: an explained request for storage, then one for the camera,
                // then an AndPermission runtime request for external storage read and write. Only
                // when all three succeed does pickImages open. A denial at either PermissionHelper
                // step does nothing, and a refusal in the last step shows a toast.
                PermissionHelper.requestPermission(this, "存储权限使用说明",
                    "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许示例应用访问设备上的照片、媒体内容和文件",
                    object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            try {
                                PermissionHelper.requestPermission(
                                    this@CommentActivity,
                                    "相机权限使用说明",
                                    "为了微聊会话、楼盘点评、发布租房、我要卖房等场景拍摄照片或视频，认证服务，请开启相机授权",
                                    object : PermissionHelper.PermissionCallback {
                                        override fun onGranted() {
                                            AndPermission.with(this@CommentActivity)
                                                .permission(
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                                )
                                                .callback(object : PermissionListener {
                                                    override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                                                        //同意
                                                        pickImages()
                                                    }

                                                    override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                                                        //拒绝
                                                        ToastUtils.showShort("请允许存储权限")
                                                    }

                                                }).start()
                                        }

                                        override fun onDenied() {

                                        }
                                    },
                                    ImagePickerPlugin.CAMERA_PERMISSIONS
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onDenied() {

                        }
                    },
                    ImagePickerPlugin.STORAGE_PERMISSIONS
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun pickImages() {
        // Remaining slots leave out the placeholder: with two images uploaded imgList holds 3, so
        // max is 6 - 2 = 4.
        val max = MAX_IMG - (imgList.size - 1)
        Matisse
            .from(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .maxSelectable(max)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .imageEngine(GlideImageLoader())
            .forResult(REQUEST_CODE_SELECT_IMG)
    }

    override fun onClick(v: View) {
        // Base handling runs first, then only the confirm button triggers submission.
        super.onClick(v)
        if (v.id == R.id.tvCommentConfirm) {
            submitComment()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Matches the code passed to forResult in pickImages; cancelled results or a null
            // intent are ignored.
            REQUEST_CODE_SELECT_IMG -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val path: List<String> = Matisse.obtainPathResult(data);
                    // Selected local paths are uploaded; each URL delivered to onSuccess becomes a
                    // new entry at the front, and the grid is refreshed.
                    ImagePicker.uploadPublicPhotos(this, path, object : ImagePicker.ImagePickerCallback {
                        override fun onSuccess(url: String?) {
                            val imageUpload = ImageUpload()
                            imageUpload.pic = url
                            imgList.add(0, imageUpload)
                            loadAdapter.notifyDataSetChanged()
                        }
                    })
                }
            }
        }
    }

    /**
     * Asks for confirmation before the adapter removes the item at position; cancel only closes
     * the dialog through DismissListener.
     */
    override fun onDel(position: Int) {
        AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除图片吗？")
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which -> loadAdapter.remove(position) })
            .setNegativeButton("取消", DismissListener)
            .show()
    }

    companion object {
        /**
         * Intent extra keys read in initData; callers must put their values under these same keys.
         */
        const val MODEL_ID = "model_id"
        const val FLOOR = "floor"
        const val FLOOR_ID = "floor_id"
        const val COMMENT_TYP = "comment_type"
        const val REQUEST_CODE_SELECT_IMG = 100
        /**
         * Sent as the type parameter of the request and compared in initView.
         */
        const val TYPE_XIAO_QU = 6  //点评小区传6
        const val TYPE_XIAO_MODEL = 7 //点评户型传7
        /**
         * Used when computing the picker's remaining slots.
         */
        const val MAX_IMG = 6 //最大上传图片数量为6
        const val HOUSE_NO = "house_no"
    }
}
