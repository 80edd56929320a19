/*
 * Performs the HTTP POST for a version check and returns the response text. It returns null when
 * the URL, connection, method, output or input step fails. It opens a connection, writes a form
 * body with the Android release, device model, the checker's appId and fixed fields, then reads
 * the reply through UpdateChecker.readStream. Each failed setup step logs, disconnects whatever
 * exists and returns null. UpdateChecker wraps this in a FutureTask whose result
 * UpdateResultHandler reads.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.Callable;

final class VersionFetchTask implements Callable
{

	final UpdateChecker owner;

	final String url;
	VersionFetchTask(UpdateChecker updatechecker, String str)
	{
		owner = updatechecker;
		url = str;
	}

	@Override
	public Object call()
	{

		Log.i("check", "开始检查");
		URL url1 = null; // URL
		HttpURLConnection connection = null; // http连接对象
		OutputStream out = null; // 输出流
		InputStream in = null; // 输入流
		try
		{
			url1 = new URL(url);
		}
		catch (MalformedURLException e1)
		{
			Log.i("new url()", e1.toString());
			// Nothing is open yet, so the checks find only nulls and the finally block returns
			// null.
			try
			{
				if (out != null)
				{
					out.close();

				}
				if (in != null)
				{
					in.close();
				}
				if (connection != null)
				{
					connection.disconnect(); // 关闭连接
				}
			}
			catch (Exception e)
			{
				Log.i("关闭os,in,connection时出错", e.toString());
			}
			finally
			{
				return null;
			}
		}
		try
		{
			connection = (HttpURLConnection) url1.openConnection();
		}
		catch (Exception e)
		{
			Log.i("url.openConnection()", e.toString());
			return null;
		}
		// Output must be enabled before getOutputStream, or no request body could be sent.
		connection.setDoOutput(true); // 允许写入数据
		connection.setDoInput(true); // 允许读数据
		connection.setUseCaches(false); // 不使用缓存
		try
		{
			// This throws ProtocolException if the method is invalid or the connection is already
			// open.
			connection.setRequestMethod("POST");
		}
		catch (ProtocolException e)
		{
			Log.i("connection.setRequestMethod()", e.toString());
			try
			{
				connection.disconnect(); // 关闭连接
			}
			catch (Exception e1)
			{
				Log.i("关闭os,in,connection时出错", e1.toString());
			}
			return null;
		}

		// 设置请求头的报文头属性
		connection.setRequestProperty("Charset", "UTF-8");
		connection.addRequestProperty("Accept-Language", "zh-CN");
		try
		{
			out = connection.getOutputStream();
		}
		catch (Exception e)
		{
			Log.i("connection.getOutputStream()", e.toString());
			try
			{
				connection.disconnect(); // 关闭连接
			}
			catch (Exception e1)
			{
				Log.i("关闭os,in,connection时出错", e1.toString());
			}
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// The body has the form a=46&b=release&c=model&d=1&aid=appId&a1=92&z=..., written as
		// UTF-8.
		sb.append("a=46&b=").append(android.os.Build.VERSION.RELEASE);
		sb.append("&c=").append(android.os.Build.MODEL);
		sb.append("&d=").append("1");
		sb.append("&aid=").append(owner.appId);
		sb.append("&a1=").append("92");
		sb.append("&z=").append("YOUR_APP_KEY");
		String postBody = sb.toString();

		OutputStreamWriter osw = null;
		PrintWriter writer = null;
		// A write failure is only logged, and the method still goes on to read the response.
		try
		{
			osw = new OutputStreamWriter(out, "utf-8");
			writer = new PrintWriter(new BufferedWriter(osw));
			writer.print(postBody);
			writer.flush();

		}
		catch (Exception e)
		{
			Log.i("new OutputStreamWriter();", e.toString());
		}
		finally
		{
			try
			{
				// Closing a writer also closes the connection's output stream, which ends the
				// request body before the response is read.
				if (osw != null)
				{
					osw.close();
				}
				if (writer != null)
				{
					writer.close();
				}
			}
			catch (Exception e1)
			{
				Log.i("osw or writer.close()", e1.toString());
			}
		}
		// getInputStream sends the request and throws for error statuses such as 404, which gives
		// null.
		try
		{
			in = connection.getInputStream();
		}
		catch (Exception e)
		{
			Log.i("connection.getInputStream()", e.toString());
			try
			{
				if (out != null)
				{
					out.close();
				}
				connection.disconnect(); // 关闭连接
			}
			catch (Exception e1)
			{
				Log.i("关闭os,in,connection时出错", e1.toString());
			}
			return null;
		}

		// A read error gives null, which is passed on; an empty body becomes an empty string,
		// which UpdateResultHandler treats as no update.
		String reVal = owner.readStream(in);
		try
		{
			if (out != null)
			{
				out.close();
			}
			if (in != null)
			{
				in.close();
			}
			if (connection != null)
			{
				connection.disconnect(); // 关闭连接
			}
		}
		catch (Exception e)
		{
			Log.i("关闭os,in,connection时出错", e.toString());
			// A close failure discards the text already read and returns null.
			return null;
		}
		return reVal;
	}
}
