/*
 * Reports the result of an update check: the parsed UpdateInfo on success, or no detail on
 * failure.
 */
package com.obdera.startup.update;

/**
 * 检查更新请求的结果回调
 */
public interface UpdateCallback {
	void onSuccess(UpdateInfo info);

	void onFailure();
}
