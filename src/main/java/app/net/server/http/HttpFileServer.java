package app.net.server.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.common.android.support.utils.DisplayUtils;
import app.media.cache.ThreadPoolManager;
import app.storage.remote.RemoteSource;
import app.storage.remote.samba.SambaSource;
import app.net.server.PlayCallback;
import app.net.server.ServerHandle;

import com.alvilin.newfilebrowser.entity.SambaFileEntity;

import i.d.a.c0.c;
import i.d.a.e0.j.h_2;
import i.d.a.e0.j.k_2;
import i.d.a.e0.j.l_2;
import i.d.a.e0.j.n_2;
import i.d.a.e0.j.p;
import i.d.a.e0.j.q;
import i.d.a.e0.j.s;
import i.d.a.i_2;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class HttpFileServer implements ServerHandle {

	public ThreadPoolManager taskRunner;
	/**
	 * Must hold a SambaSource before playFile runs; both the worker task and the route handler
	 * cast it.
	 */
	public RemoteSource sambaSource;
	public i_2 httpServer;
	public h_2 router;
	/**
	 * Registered route paths, oldest first, so eviction can find the route to drop.
	 */
	public List<String> registeredPaths;
	private final static int SAMBA_SERVER_PORT = 19100;
	private final static String URL_LOCALHOST = "http://127.0.0.1:" + SAMBA_SERVER_PORT;
	public static HttpFileServer instance;

	public HttpFileServer(Context context) {
	}
	
	public void start() {
		
		taskRunner = ThreadPoolManager.getInstance();
		registeredPaths = Collections.synchronizedList(new ArrayList<String>());

		router = new h_2();

		httpServer = new i_2();
		c listenCallback = router.d;
		i_2.e holder = new i_2.e<>(null);
		// listen on the local port from the server's own thread
		httpServer.f(new i.d.a.h_2(httpServer, null, SAMBA_SERVER_PORT, listenCallback, holder));
	}
	
	public void playFile(final SambaFileEntity file, final PlayCallback callback) {
		String path = "/" + file.getRoutingName();
		String playUrl = URL_LOCALHOST + path;
		try {
			URL url = new URL(playUrl);
			// The multi-argument URI constructor quotes characters that are illegal in a path, so
			// a routing name "my song.mp3" yields the route path /my%20song.mp3; if either step
			// throws, the unencoded URL and path are kept.
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			playUrl = uri.toASCIIString();
			path = playUrl.replace(URL_LOCALHOST, "");
			Log.i("AndroidASyncHttpServer", "playUrl:" + playUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		file.setPlayPath(playUrl);

		// Success is judged by whether the entity now holds a stream, not by openStream's return
		// value.
		taskRunner.executor.execute(new Runnable() {
			@Override
			public void run() {
				((SambaSource) sambaSource).openStream(file);
				if(file.getInputStream() == null) {
					callback.onFailure();
				} else {
					callback.onSuccess();
				}
			}
		});

		/* Serve the file on its path, honouring byte ranges. */
		p requestCallback = new p() {
			@Override
			public void a(i.d.a.e0.j.i_2 request, k_2 res) {
				((SambaSource) sambaSource).openStream(file);
				InputStream is = file.getInputStream();
				long filesize = file.getLength();

				l_2 response = (l_2) res;
				long startRange = 0;
				long endRange = filesize - 1;
				String rangeHeader = response.d.h.a.a("range");
				if (null != rangeHeader) {
					String[] ranges = rangeHeader.split("=");
					if (ranges.length != 2 || !"bytes".equals(ranges[0])) {
						response.i_4 = 416;
						DisplayUtils.closeQuietly(is);
						response.j();
						response.i_4 = 200;
						response.j();
						return;
					}

					// For "bytes=100-199" this gives ["100","199"]; "bytes=500-" gives ["500"]
					// because split drops the trailing empty string, so end stays at the last
					// byte.
					ranges = ranges[1].split("-");
					try {
						// A list such as "0-1,5-6" splits into three parts and, like a non-numeric
						// bound, ends in the 416 branch.
						if (ranges.length > 2) {
							throw new q();
						}
						if (!TextUtils.isEmpty(ranges[0])) {
							startRange = Long.parseLong(ranges[0]);
						}
						if (ranges.length == 2 && !TextUtils.isEmpty(ranges[1])) {
							endRange = Long.parseLong(ranges[1]);
						}
						response.i_4 = 206;
						response.a.c("Content-Range",  String.format(Locale.ENGLISH, "bytes %d-%d/%d", startRange, endRange, filesize));
					} catch (Exception e) {
						response.i_4 = 416;
						DisplayUtils.closeQuietly(is);
						response.j();
						response.i_4 = 200;
						response.j();
						return;
					}
				}
				try {
					// A short skip, or a null stream when opening failed, falls to the catch and
					// status 500.
					if (startRange != (is.skip(startRange))) {
						throw new s("skip failed to skip requested amount");
					}
					// Inclusive length: 100 to 199 gives 100, and an empty file without a Range
					// header gives 0 and takes the branch that closes the stream.
					response.b = endRange - startRange + 1;

					response.a.c("Content-Length", String.valueOf(response.b));
					response.a.c("Accept-Ranges", "bytes");

					if (response.d.l.equals("HEAD")) {
						response.e();
						response.f();
					} else {
						if (response.b == 0L) {
							response.e();
							DisplayUtils.closeQuietly(is);
							response.f();
						} else {
							// Only a non-empty GET hands the stream on; returning here skips the
							// status reset that the other paths reach.
							response.getServer().d(new i.d.a.e0.j.b(response, is));
							return;
						}
					}
				} catch (Exception e) {
					response.i_4 = 500;
					DisplayUtils.closeQuietly(is);
					response.j();
				}
				response.i_4 = 200;
				response.j();
			}
		};
		n_2.b route = new n_2.b(null);
		// LITERAL keeps characters such as '.' or '+' in the name from acting as regex syntax.
		route.b = Pattern.compile(path, Pattern.LITERAL);
		route.c = requestCallback;
		route.a = "GET";
		route.d = null;
		synchronized (router.a) {
			router.a.add(route);
		}

		// keep only the 20 most recently registered routes
		registeredPaths.add(path);
		if (registeredPaths.size() > 20) {
			// Drops only the first GET route whose pattern source equals the evicted path;
			// Pattern.toString returns that source even with LITERAL. Playing a file twice adds
			// two routes and two list entries.
			final String key = registeredPaths.remove(0);
			List<n_2.b> routerList = router.a;
			synchronized (router.a) {
				for (int i = 0; i < routerList.size(); i++) {
					n_2.b existing = routerList.get(i);
					if (TextUtils.equals(existing.a, "GET") && key.equals(existing.b.toString())) {
						routerList.remove(i);
						break;
					}
				}
			}
		}
	}
}
