/*
 * Runs one HTTP request through AsyncTask. onPreExecute shows a progress dialog when an activity
 * is given. doInBackground requests the URL in params[0], sends mParams as a UTF-8 body for POST,
 * and reads the body only on status 200. onPostExecute dismisses the dialog and hands the body or
 * null to the callback. The responseCode field is written on the background thread and read
 * afterwards in onPostExecute.
 */
package com.lanlatec.gamejar.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanlatec.gamejar.util.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class HttpTask extends AsyncTask<String, Void, String> {
	
	private Activity mActivity = null;
	private IHttpCallback mIHttpCallback = null;
	private HttpUtils.HTTP_TYPE mType = HttpUtils.HTTP_TYPE.GET;
	private ProgressDialog dialog;
	/**
	 * Both limits are in milliseconds. A timeout throws, is caught below, and ends as responseCode
	 * -1.
	 */
	private final int CONNECTION_TIMEOUT = 5000;
	private final int READ_TIMEOUT = 5000;
	private String mParams = "";
	private HttpUtils.PROTOCOL_TYPE mProtocolType = HttpUtils.PROTOCOL_TYPE.HTTP;
	private int responseCode;

	public HttpTask(Activity activity, IHttpCallback callback, HttpUtils.HTTP_TYPE type, HttpUtils.PROTOCOL_TYPE protocolType, String params) {
		mActivity = activity;
		mIHttpCallback = callback;
		mType = type;
		mParams = params;
		mProtocolType = protocolType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mActivity != null) {
			// The dialog is indeterminate and not cancelable, so only onPostExecute dismisses it.
			dialog = ProgressDialog.show(mActivity, "提示", "數據加載中...", true, false);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Without a URL, responseCode stays 0, so onPostExecute calls back with null.
		if (params == null || params.length == 0) {
			return null;
		}

		HttpURLConnection connection = null;
		String result_str = "";
		try {
			URL url = new URL(params[0]);
			switch (mProtocolType) {
				case HTTP:
					connection = (HttpURLConnection) url.openConnection();
					break;
				case HTTPS:
					// The cast works only for an https URL. An http URL fails with
					// ClassCastException, which is caught below as a failure.
					connection = (HttpsURLConnection) url.openConnection();
					break;
				default:
					break;
			}

			// 设置连接超时时间
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			// 设置读取的超时时间
			connection.setReadTimeout(READ_TIMEOUT);
			// 设不用缓存
			connection.setUseCaches(false);
			// 设置是否自动执行 HTTP 重定向（响应代码为 3xx 的请求）默认true
			connection.setInstanceFollowRedirects(true);
			// 设置字符编码
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/json");

			// 设置请求方式
			switch (mType) {
				case GET:
					connection.setRequestMethod("GET");
					break;
				case POST:
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					// Opening the output stream connects and sends the headers, so the later
					// connect() adds nothing for POST.
					DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
					// mParams is the whole request body. An empty string sends an empty POST.
					byte[] buffer = mParams.getBytes("utf-8");
					outStream.write(buffer);
					outStream.flush();
					outStream.close();
					break;
			}

			connection.connect();

			// For GET, this is the call that actually sends the request.
			responseCode = connection.getResponseCode();
			LogUtil.i("responseCode==" + responseCode);
			// 处理返回结果
			if (responseCode == 200) {
				// The reader decodes with the platform default charset, not the declared UTF-8.
				InputStreamReader inputStream = new InputStreamReader(connection.getInputStream());
				BufferedReader bufferReader = new BufferedReader(inputStream);
				String line = null;
				// 结果存集在result_str中
				while ((line = bufferReader.readLine()) != null) {
					// Every line gains "\n", so a one-line body {"a":1} is returned as {"a":1}
					// followed by a newline.
					result_str += line + "\n";
				}
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("Exception==" + e.toString());
			// The exception text becomes the result. It is what the toast shows, even when a 200 was
			// received before the failure.
			result_str = e.toString();
			responseCode = -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		LogUtil.i("HttpTask", "result_str: " + result_str);
		return result_str;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// 结束进度
		if (dialog != null && mActivity != null) {
			dialog.dismiss();
		}

		// The callback gets the body only when the status is 200. Any other status, or a failure,
		// shows a toast instead and calls the callback with null.
		if (responseCode == 200) {
			mIHttpCallback.onResponse(result);
		}else {
			// A non-200 status with no exception leaves result_str as "". For example, a 404 shows
			// an empty toast and passes null.
			if (mActivity!=null) {
				Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
			}
			mIHttpCallback.onResponse(null);
		}
	}
}
