/*
 * Gathers helpers for the moment feature. They turn ids and publish data into JSONObject payloads,
 * pack a Bundle for TapTapMomentPlatform to show the moment dialog, and close that dialog or show
 * an Alert over it. When the dialog is not yet showing, the close paths register a show callback,
 * so the action runs only once the dialog appears. openTapMoment and getNoticeData both read
 * TapMomentInternal.clientId, which MomentInitializeTask sets.
 */
package com.taptap.sdk.moment

import android.os.Bundle
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform
import com.taptap.sdk.moment.legacy.widget.FilePicker
import com.taptap.sdk.moment.legacy.widget.dialog.Alert
import com.taptap.sdk.moment.legacy.widget.dialog.BottomSheet
import com.taptap.sdk.moment.model.PublishMetaData
import com.taptap.sdk.moment.wrapper.NoticeUtils
import org.json.JSONObject

object Moment {

    /**
     * A null id yields null rather than an empty object. Any other id gives an object whose only
     * key is id.
     */
    fun idToJSONObject(id: String?): JSONObject? {
        if (id != null) {
            return JSONObject().apply {
                put("id", id)
            }
        }

        return null
    }

    fun openTapMoment(
        type: Int,
        mediaData: JSONObject? = null,
        scene: JSONObject? = null
    ) {
        // The data and params keys are written only when their argument is non-null. A caller
        // passing neither sends just type, client_id and show_type.
        val bundle = Bundle().apply {
            putString("type", "moment")
            putString("client_id", TapMomentInternal.clientId)
            putInt("show_type", type)
            if (mediaData != null) {
                putString("data", mediaData.toString())
            }
            if (scene != null) {
                putString("params", scene.toString())
            }
        }

        TapTapMomentPlatform.showMomentDialog(bundle)
    }

    fun videoMetaDataToJSONObject(publishMetaData: PublishMetaData): JSONObject {
        val metaData = JSONObject()

        // Paths are filtered through FilePicker against the current activity. A null or empty
        // result leaves the key out rather than writing an empty array.
        val videoPaths = FilePicker.getFileValidPathArray(
            publishMetaData.videoPaths.toTypedArray<String>(),
            TapTapMomentPlatform.getActivity()
        )
        val imagePaths = FilePicker.getFileValidPathArray(
            publishMetaData.imagePaths.toTypedArray<String>(),
            TapTapMomentPlatform.getActivity()
        )

        if (videoPaths != null && videoPaths.length() > 0) {
            metaData.put("video_paths", videoPaths)
        }

        if (imagePaths != null && imagePaths.length() > 0) {
            metaData.put("image_paths", imagePaths)
        }

        metaData.put("content", publishMetaData.content)

        return metaData
    }

    /**
     * 关闭发现弹窗的确认框
     * @param createAlertDialog 外部想关闭确认弹窗
     */

    fun closeMomentWithConfirmDialog(createAlertDialog: () -> Alert) {
        // The Alert is built at once, even when showing it is deferred. Only the show call waits
        // for the moment dialog to appear.
        val dialog = createAlertDialog()
        if (!TapTapMomentPlatform.isShowing()) {
            // moment 未弹出，等 moment 弹出后 show
            TapTapMomentPlatform.setMomentShowCallback {
                dialog.show(TapTapMomentPlatform.getActivity().fragmentManager, Alert.TAG)
            }
        } else {
            // 直接
            dialog.show(TapTapMomentPlatform.getActivity().fragmentManager, Alert.TAG)
        }
    }

    /**
     * 关闭发现弹窗
     */
    fun closeMomentWithConfirmDialog() {
        if (!TapTapMomentPlatform.isShowing()) {
            // moment 未弹出，等 moment 弹出后关闭
            TapTapMomentPlatform.setMomentShowCallback {
                BottomSheet.dismissWhenShow()
                TapTapMomentPlatform.closeMomentDialog()
            }
        } else {
            BottomSheet.dismissWhenShow()
            TapTapMomentPlatform.closeMomentDialog()
        }
    }

    suspend fun getNoticeData(): Result<NoticeInfo> {
        return NoticeUtils.getNoticeInfo(TapMomentInternal.clientId)
    }
}
