/*
 * Wraps one TCP connection with a 500 ms read timeout. g_SocketStart is set true when a connection
 * is made and false on a failed connect or any read or write IOException. SocketManager checks
 * this flag to decide whether to rebuild the connection. Streams are fetched lazily and cached
 * until they are closed.
 */
package hc.u9ceshen.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;

public class SocketUtils
{

	/**
	 * The socket is static, so every instance shares it, and constructing a new instance replaces
	 * the socket the others use.
	 */
	private static Socket g_Socket;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	Timer timer = new Timer(true);
	private int nLength;
	private String g_ip;
	private int g_port;
	public boolean g_SocketStart = false;

	public SocketUtils(String serviceIP, int ServicePort)
	{
		try
		{
			g_ip = serviceIP;
			g_port = ServicePort;
			g_SocketStart = true;
			g_Socket = new Socket(serviceIP, ServicePort);
			// A read that waits 500 ms with no data throws SocketTimeoutException, which is an
			// IOException. Such a read therefore returns -1 and clears g_SocketStart.
			g_Socket.setSoTimeout(500);
		} catch (Exception e)
		{
			g_SocketStart = false;
			e.printStackTrace();
		}
	}

	  /**
	    * 拿到socket的连接状态
	    */
	   public boolean GetSocketStatus()
	   {
	       // This checks only that a socket object exists, not that it is still connected.
	       return (g_Socket != null);
	   }

	public void writeData(byte[] b)
	{
		try
		{
			if (outputStream == null && g_Socket != null)
			{
				outputStream = g_Socket.getOutputStream();
			}
			if (outputStream != null)
			{
				outputStream.write(b);
				outputStream.flush();
			}
		} catch (IOException e)
		{
			g_SocketStart = false;
		}
	}

	public int readResult(byte[] readResult)
	{
		try
		{
			if (inputStream == null && g_Socket != null)
			{
				inputStream = g_Socket.getInputStream();
			}
			if (inputStream != null)
			{
				if (g_Socket != null)
				{
					// Reads at most readResult.length bytes. A result of 0 or -1 (end of stream)
					// is reported as -1.
					int nLength = inputStream.read(readResult);
					if (nLength > 0)
					{
						return nLength;
					}
				}
			}

		} catch (IOException e)
		{
			g_SocketStart = false;
		}
		return -1;
		
	}

	public int readResult(byte[] readResult, int offset, int length)
	{
		try
		{
			if (inputStream == null && g_Socket != null)
			{
				inputStream = g_Socket.getInputStream();
			}
			if (inputStream != null)
			{
				nLength = inputStream.read(readResult, offset, length);
				if (nLength > 0)
				{
					return nLength;
				}
			}

		} catch (IOException e)
		{
			g_SocketStart = false;
		}
		return -1;
	}

	public void closeStream()
	{
		try
		{
			// shutdownOutput and shutdownInput half-close the socket but leave it open. The cached
			// streams are dropped, and the next read or write fetches them again.
			if (outputStream != null)
			{
				g_Socket.shutdownOutput();
				outputStream = null;
			}
			if (inputStream != null)
			{
				g_Socket.shutdownInput();
				inputStream = null;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void closeSocket()
	{
		// The socket is closed but the field is not nulled and the flag is not cleared.
		if (g_Socket != null)
		{
			try
			{
				if (outputStream != null)
				{
					outputStream.close();
					outputStream = null;
				}
				if (inputStream != null)
				{
					inputStream.close();
					inputStream = null;
				}
				if (g_Socket != null)
					g_Socket.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public int available()
	{
		try
		{
				if (inputStream == null && g_Socket != null)
				{
					inputStream = g_Socket.getInputStream();
				}
				if (inputStream == null)
					return 0;
				// Returns 0 when there is no socket or the query fails.
				return inputStream.available();
		} catch (IOException e)
		{
			e.printStackTrace();
			return 0 ;
		}
	}
	// 重新连接
	public void reconnect()
	{
		// closeSocket clears the cached streams, so the next read or write fetches them from the
		// new socket, which gets the same 500 ms read timeout as the first.
		closeSocket();
		g_Socket = null;
		try
		{
			g_SocketStart = true;
			g_Socket = new Socket(g_ip, g_port);
			g_Socket.setSoTimeout(500);
		} catch (Exception e)
		{
			g_SocketStart = false;
		}
	}
}
