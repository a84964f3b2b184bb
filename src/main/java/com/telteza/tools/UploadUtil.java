/*
 * Builds a multipart/form-data body by hand and sends it through HttpURLConnection on a new
 * thread. uploadFile starts the thread. toUploadFile writes one text part per param, then the file
 * part, then the closing boundary, and then reads the reply. The single shared instance holds one
 * listener, which hears every callback on the worker thread.
 */
package com.telteza.tools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data POST of one file and text fields, on a worker thread. The listener hears the
 * file size, the bytes sent so far and, at the end, the HTTP code with the response body.
 */
public class UploadUtil {

	public interface OnUploadProcessListener {
		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}

	public static final int UPLOAD_SUCCESS_CODE = 1;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	/**
	 * Created lazily by getInstance. Its listener is shared by every caller.
	 */
	private static UploadUtil uploadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		this.onUploadProcessListener = listener;
	}

	/** Sends the text fields, then the file under fileKey when it exists. */
	public void uploadFile(final String filePath, final String fileKey, final String requestUrl,
			final Map<String, String> params) {
		// Each call gets its own thread, so several uploads can run at once and all report to the
		// same listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(filePath == null ? null : new File(filePath), fileKey, requestUrl, params);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestUrl, Map<String, String> params) {
		// Read once, so a listener set during an upload does not receive the rest of this upload's
		// callbacks.
		OnUploadProcessListener l = onUploadProcessListener;
		// A random UUID is used as the boundary, so it is unlikely to occur inside field values or
		// file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Each text part is --boundary, a Content-Disposition and a Content-Type line,
					// a blank line, the value (null becomes "") and CRLF.
					String part = PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
							+ (e.getValue() == null ? "" : e.getValue()) + LINE_END;
					out.write(part.getBytes("UTF-8"));
				}
			}
			// A null path, a missing file or a directory skips the file part; the text fields are
			// still sent.
			if (file != null && file.isFile()) {
				String head = PREFIX + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\""
						+ LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END;
				out.write(head.getBytes("UTF-8"));
				if (l != null) {
					l.initUpload((int) file.length());
				}
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[4096];
				int n, sent = 0;
				// Sends 4 KB at a time and reports the running total, so a 10000-byte file reports
				// 4096, 8192 and then 10000.
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					sent += n;
					if (l != null) {
						l.onUploadProcess(sent);
					}
				}
				in.close();
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The closing delimiter is --boundary-- and CRLF, which ends the multipart body.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			// Codes from 400 up carry their body in the error stream; getInputStream would throw
			// for them.
			InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			String text = readAll(body);
			if (l != null) {
				// Only HTTP 200 counts as success. Any other code, 201 included, is reported as
				// UPLOAD_SERVER_ERROR_CODE along with the body text.
				l.onUploadDone(code == HttpURLConnection.HTTP_OK ? UPLOAD_SUCCESS_CODE : UPLOAD_SERVER_ERROR_CODE, text);
			}
		} catch (Exception e) {
			if (l != null) {
				// A bad URL, a timeout or an I/O failure becomes an error callback whose message
				// carries the exception text.
				l.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage());
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Reads to the end and decodes as UTF-8. A null stream, which getErrorStream can return, gives
	 * "".
	 */
	private static String readAll(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
