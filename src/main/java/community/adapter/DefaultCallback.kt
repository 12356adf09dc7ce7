/*
 * A DialogOption singleton with no members, passed to DeviceUtils.callPhone from CommentAdapter2.
 */
package community.adapter

import app.device.DeviceUtils

object DefaultCallback : DeviceUtils.DialogOption
