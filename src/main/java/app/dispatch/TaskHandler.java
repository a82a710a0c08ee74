/*
 * Bundles many unrelated roles in one class, and the constructor used decides which role an
 * instance plays: each constructor fixes kind and the runtime type of target. Most methods cast
 * target to the one type they need, so calling a method on an instance built for another role
 * fails with ClassCastException. The roles include menu presenter callbacks, loader and factory
 * hooks, handling a launch-server response, routing web messages, a gzip JSON POST, typeface
 * creation and style matching, a float grid, and a network file cache. kind steers only create,
 * buildLoader and toString; the other methods rely on target alone.
 */
package app.dispatch;

import logging.LogUtil;

import ads.JsonWrapper;
import ads.SdkCallback;
import ads.AdConfig;
import ads.LaunchRequest;
import ads.RequestInfo;
import ads.ResultListener;
import ads.Encodings;
import ads.WebViewHost;
import ads.ServiceHolder;
import ads.Controller;
import ads.TimeStamp;
import ads.PendingTasks;
import ads.SdkLifecycle;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.GestureDetector;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.g4_2;
import androidx.appcompat.widget.n_2;
import androidx.appcompat.widget.q_2;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.profileinstaller.ProfileInstallReceiver;

import contexts.ContextHolder;

import core.AppServices;

import digest.DigestWrapper;

import fetching.Fetcher;

import loaders.ResourceLoader;
import loaders.LoaderRegistry;
import loaders.LoaderProvider;
import loaders.LoaderFactory;
import loaders.HolderLoader;
import loaders.UriLoader;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.facebook.appevents.k_2;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import holders.TaskSource;

import imaging.ImageTypeParser;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import kotlin.collections.ArraysKt;

import grid.MutableRow;

import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebMessagePortCompat;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebMessagePortImpl;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import typeface.TypefaceCache;
import typeface.StyleMatcher;

import buffers.ByteBufferConverter;

import templates.NormalTemplateModel;
import templates.NamedSlot;

/**
 * One object serves many callback interfaces, but only the methods that match how target was built
 * can be used on a given instance.
 */
public class TaskHandler implements MenuPresenter.Callback, q_2, ByteBufferConverter, results.ResultCallback, WebMessageListenerBoundaryInterface, SdkCallback, ResultListener, factory.ObjectFactory, loaders.FetcherFactory, LoaderFactory, LoaderProvider {
    /**
     * Read by the switches in create, buildLoader and toString. Kinds with no case there take the
     * default branch.
     */
    public int kind;
    /**
     * Assigned exactly once, by whichever constructor ran, so its runtime type is fixed for the
     * instance's lifetime.
     */
    public final Object target;

    /**
     * Chooses target from kind. 16 gives a TimeStamp for ensureTimestamp, 29 a holder with a null
     * source, and 26 a holder that points back at this. Any other value, for example 5, gets a
     * ConcurrentHashMap, which is what createTypeface later fills.
     */
    public TaskHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.target = new TimeStamp();
                return;
            case 29:
                this.target = new holders.TaskHolder((TaskSource) null);
                return;
            case 26:
                this.target = new holders.TaskHolder(this, 26);
                return;
            default:
                this.target = new ConcurrentHashMap();
                return;
        }
    }

    /**
     * Builds the grid used by getRow, getFloatAt and setFloatAt. For example, (3, 4) makes three
     * rows of four columns. Indexes outside those bounds throw ArrayIndexOutOfBoundsException.
     */
    public TaskHandler(int rowCount, int columnCount) {
        this.kind = 4;
        MutableRow[] rows = new MutableRow[rowCount];
        for (int row = 0; row < rowCount; row++) {
            rows[row] = new MutableRow(columnCount);
        }
        this.target = rows;
    }

    public TaskHandler(JsonWrapper message) {
        this.kind = 19;
        // A null message still yields a fresh empty object, so the timestamp below always has
        // somewhere to go.
        this.target = message != null ? message.optObject("payload") : new JsonWrapper();
        // Stamps the payload with the current time in TimeStamp's shared format, so toString for
        // kind 19 includes it.
        k_2.putString((JsonWrapper) this.target, "heartbeatLastTimestamp", TimeStamp.TIMESTAMP_FORMAT.format(new Date()));
    }

    /**
     * The int is ignored; this behaves exactly like the single-argument constructor.
     */
    public TaskHandler(JsonWrapper message, int unused) {
        this(message);
    }

    public TaskHandler(Context context, GestureDetector.OnGestureListener listener) {
        this.kind = 7;
        // The null third argument is passed straight through as the detector's handler.
        this.target = new GestureDetector(context, listener, null);
    }

    public TaskHandler(e_2 owner) {
        this.kind = 5;
        this.target = owner;
    }

    /**
     * Generic pairing. The caller must pass a target whose type matches what the methods used with
     * that kind will cast it to.
     */
    public TaskHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Pairs with wrapBuffer: the converter reports ByteBuffer as its output type and produces
     * exactly that type.
     */
    @Override
    public final Class getBufferClass() {
        return ByteBuffer.class;
    }

    /** Builds a cache file name; names that would be too long are replaced by their MD5 hex digest. */
    public static String cacheFileName(String url, FileExtension extension, boolean temporary) {
        // The extension object supplies the suffix. A temporary name gets ".temp" in front of it,
        // so ".json" becomes ".temp.json".
        String suffix = extension.extension;
        if (temporary) {
            suffix = ".temp" + suffix;
        }
        String name = url.replaceAll("\\W+", "");
        // Leaves room for the suffix within a 242-character budget. With ".temp.json" (10
        // characters), names of up to 232 characters are kept as they are.
        int maxLength = 242 - suffix.length();
        if (name.length() > maxLength) {
            int i = 0;
            try {
                // An over-long name is replaced by its MD5 digest: 16 bytes, which become 32 hex
                // characters.
                byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes());
                StringBuilder sb = new StringBuilder();
                while (i < digest.length) {
                    // %02x prints each Byte as two lowercase hex digits and treats negative bytes
                    // as unsigned, so -1 prints as "ff".
                    sb.append(String.format("%02x", Byte.valueOf(digest[i])));
                    i++;
                }
                name = sb.toString();
            } catch (NoSuchAlgorithmException unused) {
                // Used only when MD5 is unavailable; the cleaned name is cut to exactly the
                // allowed length.
                name = name.substring(0, maxLength);
            }
        }
        // The result is the fixed prefix, then the cleaned or hashed name, then the suffix.
        return "lottie_cache_" + name + suffix;
    }

    @Override
    public final Object wrapBuffer(byte[] bytes) {
        // ByteBuffer.wrap shares the array rather than copying it, so later writes to bytes show
        // through the buffer.
        return ByteBuffer.wrap(bytes);
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // A sub-menu closes its whole root menu before the callback sees it.
        if (menu instanceof SubMenuBuilder) {
            menu.getRootMenu().close(false);
        }
        // If no callback is set on the presenter, the close event goes no further.
        MenuPresenter.Callback callback = ((n_2) this.target).e;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final Object create() {
        // Kind 23 builds a template model from the seven values the target holds, passed in order.
        // Every other kind returns a new SHA-256 digest wrapper on each call.
        switch (this.kind) {
            case 23:
                g4_2 holder = (g4_2) this.target;
                return new NormalTemplateModel((slots.Slot) holder.a, (slots.Slot) holder.b, (slots.Slot) holder.c, (slots.Slot) holder.d, (templates.TemplateOptions) holder.e, (NamedSlot) holder.f, (meta.MetaInfo) holder.g);
            default:
                try {
                    return new DigestWrapper(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    // Java platforms are required to provide SHA-256, so this unchecked wrapper is
                    // only for the checked exception.
                    throw new RuntimeException(e);
                }
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void applyResult(int resultCode, Object data) {
        // The static call runs first. If it throws, the receiver's result code is never set.
        com.bumptech.glide.c_2.b.e(resultCode, data);
        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 openUriFetcher(Uri uri) {
        // Target must be a ContentResolver. A new fetcher is built for each uri.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.target, uri, 0);
    }

    @Override
    public final void handleLaunchResponse(LaunchRequest launchRequest, RequestInfo requestInfo, Map map) {
        Controller controller = ((ServiceHolder) this.target).controller;
        // Dereferences the controller so that a missing one fails here with NullPointerException
        // before any work is done.
        controller.getClass();
        if (launchRequest.success) {
            // The body is stamped with the SDK version and written to a fixed file under the
            // controller's storage path before any field is read.
            JsonWrapper response = k_2.parseJson(launchRequest.body, "Parsing launch response");
            controller.sdk().getClass();
            k_2.putString(response, "sdkVersion", "4.8.0");
            k_2.writeJson(response, ((String) controller.storage.path) + "026ae9c9824b3e483fa6c71fa88f57ae27816141");
            try {
                JsonWrapper controllerInfo = response.optObject("controller");
                controller.controllerUrl = controllerInfo.optString("url");
                controller.controllerSha1 = controllerInfo.optString("sha1");
                controller.status = response.optString("status");
                controller.applyLaunchResponse(response);
                boolean hasPending;
                // Only the size check is done under the queue's lock; flush runs after the lock is
                // released.
                synchronized (PendingTasks.queue) {
                    hasPending = PendingTasks.queue.size() != 0;
                }
                if (hasPending) {
                    PendingTasks.flush();
                }
            } catch (Exception unused) {
                // If reading or applying the response fails, the file just written is deleted, so
                // a response that could not be applied is not left on disk.
                try {
                    new File(((String) controller.storage.path) + "026ae9c9824b3e483fa6c71fa88f57ae27816141").delete();
                } catch (Exception ignored) {
                }
            }
            boolean proceed = true;
            boolean forced = false;
            // A "disable" status shuts the SDK down unless skipLaunchChecks is set. The stored
            // controller file is removed first.
            if (controller.status.equals("disable") && !AdConfig.skipLaunchChecks) {
                try {
                    new File(((String) controller.storage.path) + "7bf3a1e7bbd31e612eda3310c2cdb8075c43c6b5").delete();
                } catch (Exception ignored) {
                }
                AppServices.get().logger().log(LogUtil.buildMessage(19, "Launch server response with disabled status. Disabling AdColony ", "until next launch.").builder.toString(), 0, 1, true);
                SdkLifecycle.shutdown();
                proceed = false;
            } else if (controller.controllerUrl.equals("") || controller.status.equals("")) {
                if (AdConfig.skipLaunchChecks) {
                    forced = true;
                } else {
                    LogUtil.log(LogUtil.buildMessage(19, "Missing controller status or URL. Disabling AdColony until next ", "launch.").builder.toString(), 0, 0, true);
                }
                proceed = forced;
            }
            if (!proceed) {
                // Aborting happens only when no controller has loaded yet; an already-loaded
                // controller keeps running.
                if (!controller.loaded) {
                    AppServices.get().logger().log(LogUtil.buildMessage(19, "Incomplete or disabled launch server response. ", "Disabling AdColony until next launch.").builder.toString(), 0, 0, false);
                    controller.abort();
                }
            } else {
                // A loaded controller is downloaded again only when the sha1 changed or there is
                // no earlier response. For example, an old "x" and a new "x" skip the download,
                // while "x" then "y" triggers it.
                if (controller.loaded) {
                    JsonWrapper previousResponse = controller.launchResponse;
                    if (previousResponse == null || !previousResponse.optObject("controller").optString("sha1").equals(response.optObject("controller").optString("sha1"))) {
                        LogUtil.log(LogUtil.startMessage(19, "Controller sha1 does not match, downloading new controller.").builder.toString(), 0, 1, true);
                    } else {
                        proceed = false;
                    }
                }
                if (proceed) {
                    JsonWrapper downloadRequest = new JsonWrapper();
                    k_2.putString(downloadRequest, "url", controller.controllerUrl);
                    k_2.putString(downloadRequest, "filepath", ((String) controller.storage.path) + "7bf3a1e7bbd31e612eda3310c2cdb8075c43c6b5");
                    // Queues a download of the controller URL into the fixed file path. The
                    // completion callback is given the controller.
                    controller.requestQueue.submit(new LaunchRequest(new RequestInfo(0, downloadRequest, "WebServices.download"), new androidx.appcompat.app.v_2(controller, 21)));
                }
                // The new response is stored even when the download was skipped, so the next
                // comparison uses it.
                controller.launchResponse = response;
            }
        } else {
            controller.onLaunchFailed();
        }
    }

    @Override
    public final String[] getSupportedFeatures() {
        // Tells the WebView support boundary that this object implements the web message listener
        // feature, which onPostMessage serves.
        return new String[]{"WEB_MESSAGE_LISTENER"};
    }

    @Override
    public final loaders.ModelLoader buildLoader(LoaderRegistry loaderRegistry) {
        // Kinds 26, 27 and 28 get their own loader. Any other kind wraps the target in a Fetcher,
        // which requires target to be a TaskHolder.
        switch (this.kind) {
            case 26:
                return new HolderLoader((holders.TaskHolder) this.target, 1);
            case 27:
                // Kind 27 handles resource models by delegating to whatever Uri-to-InputStream
                // loader the registry builds.
                return new ResourceLoader((Resources) this.target, loaderRegistry.build(Uri.class, InputStream.class));
            case 28:
                return new UriLoader(this);
            default:
                return new Fetcher((holders.TaskHolder) this.target);
        }
    }

    public final TimeStamp ensureTimestamp() {
        // Sets the creation time lazily on first call; later calls return the same stamp
        // unchanged. Target must be the TimeStamp created for kind 16.
        if (((TimeStamp) this.target).createdAt == null) {
            ((TimeStamp) this.target).createdAt = new Date(System.currentTimeMillis());
        }
        return (TimeStamp) this.target;
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder subMenu) {
        // The presenter's own menu is not opened again; otherwise the sub-menu's item id is
        // recorded before the callback runs.
        if (subMenu == ((n_2) this.target).c) {
            return false;
        }
        ((n_2) this.target).y = ((SubMenuBuilder) subMenu).getItem().getItemId();
        MenuPresenter.Callback callback = ((n_2) this.target).e;
        return callback != null && callback.onOpenSubMenu(subMenu);
    }

    public final void initMessaging(String url) {
        // This holder is started before the url is checked, so it runs even when the url is null.
        holders.TaskHolder taskHolder = new holders.TaskHolder((WebViewHost) this.target, 17);
        taskHolder.start();
        if (url != null) {
            WebViewHost webViewHost = (WebViewHost) this.target;
            // The channel is created only once. When eventChannel is already set, a repeat call
            // does nothing more.
            if (webViewHost.eventChannel == null) {
                WebMessagePort[] channel = webViewHost.createWebMessageChannel();
                holders.TaskHolder channelHolder = new holders.TaskHolder(channel, 16);
                // getOrNull avoids an index exception if the channel has fewer ports than
                // expected.
                WebMessagePort webMessagePort = ArraysKt.getOrNull(channel, 0);
                if (webMessagePort != null) {
                    // Port 0 stays on the native side and receives the page's messages.
                    webMessagePort.setWebMessageCallback(new bridge.Callback(webViewHost, 2));
                }
                // Port 1 is sent to the page, with empty data, scoped to the url's origin.
                webViewHost.postWebMessage(new WebMessage("", new WebMessagePort[]{ArraysKt.getOrNull(channel, 1)}), Uri.parse(url));
                webViewHost.eventChannel = channelHolder;
                return;
            }
            return;
        }
        LogUtil.log(LogUtil.startMessage(19, "ADCWebViewModule: initializeEventMessaging failed due to url = null").builder.toString(), 0, 1, true);
    }

    /** Posts the JSON body gzip-compressed; on failure closes whatever was opened and rethrows. */
    public final void postJson(String json) throws IOException {
        HttpURLConnection httpURLConnection = null;
        GZIPOutputStream gZIPOutputStream = null;
        DataOutputStream dataOutputStream = null;
        boolean dataStreamClosed = false;
        try {
            // Target must be a URL. The connection is wrapped by the Firebase performance
            // instrumentation before any request setup.
            httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(((URL) this.target).openConnection());
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            // The body is gzip-compressed to match the Content-Encoding header set above.
            gZIPOutputStream = new GZIPOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream = new DataOutputStream(gZIPOutputStream);
            dataOutputStream.write(json.getBytes(Encodings.CHARSET));
            // Closing the data stream also closes and finishes the gzip stream. The flag stops the
            // failure path from closing it a second time.
            dataOutputStream.close();
            dataStreamClosed = true;
            // Sends the request and waits for the status. The code is not inspected here, but for
            // error statuses the later getInputStream call throws, so they surface as IOException.
            httpURLConnection.getResponseCode();
        } catch (Throwable th) {
            if (dataOutputStream != null && !dataStreamClosed) {
                dataOutputStream.close();
            }
            if (gZIPOutputStream != null) {
                gZIPOutputStream.close();
            }
            if (httpURLConnection != null) {
                if (httpURLConnection.getInputStream() != null) {
                    httpURLConnection.getInputStream().close();
                }
                httpURLConnection.disconnect();
            }
            throw th;
        }
        // The gzip stream is already closed through the data stream, and closing it again has no
        // effect.
        gZIPOutputStream.close();
        if (httpURLConnection.getInputStream() != null) {
            httpURLConnection.getInputStream().close();
        }
        httpURLConnection.disconnect();
    }

    public Typeface createTypeface(Context context, FontFamilyFilesResourceEntry fontFamily, Resources resources, int style) {
        // Picks the family entry nearest the requested style. An empty family yields null.
        FontFileResourceEntry fontEntry = (FontFileResourceEntry) pickClosest(fontFamily.getEntries(), style, new holders.TaskHolder(this, 7));
        if (fontEntry == null) {
            return null;
        }
        Typeface typeface = TypefaceCache.IMPL.createFromResource(context, resources, fontEntry.getResourceId(), fontEntry.getFileName(), style);
        if (typeface != null) {
            // The cache key uses 0 in place of a size, so each resource, file name and style
            // combination has one entry.
            TypefaceCache.CACHE.put(TypefaceCache.cacheKey(resources, fontEntry.getResourceId(), fontEntry.getFileName(), 0, style), typeface);
        }
        long nativeInstance = 0;
        if (typeface != null) {
            try {
                // Reads Typeface's private native handle by reflection. If the field is missing or
                // inaccessible, the handle stays 0 and the family is not recorded.
                Field declaredField = Typeface.class.getDeclaredField("native_instance");
                declaredField.setAccessible(true);
                nativeInstance = ((Number) declaredField.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException unused) {
            }
        }
        if (nativeInstance != 0) {
            ((ConcurrentHashMap) this.target).put(Long.valueOf(nativeInstance), fontFamily);
        }
        return typeface;
    }

    public Typeface createFontFromProvider(Context context, FontInfo[] fonts, int style) {
        // An empty font list returns null before any stream is opened.
        if (fonts.length < 1) {
            return null;
        }
        FontInfo bestFont = findBestFont(style, fonts);
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(bestFont.getUri());
            // An IOException while opening or reading gives null, and the stream is closed in
            // every case.
            return createFontFromStream(context, inputStream);
        } catch (IOException unused) {
            return null;
        } finally {
            TypefaceCompatUtil.closeQuietly(inputStream);
        }
    }

    public Typeface createFontFromStream(Context context, InputStream inputStream) {
        // The font is copied to a temporary file because Typeface.createFromFile needs a path. If
        // no temporary file is available, the result is null.
        File file = TypefaceCompatUtil.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!TypefaceCompatUtil.copyToFile(file, inputStream)) {
                return null;
            }
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException unused) {
            return null;
        } finally {
            // The temporary file is deleted after every attempt, including a successful one.
            file.delete();
        }
    }

    @Override
    public final void onPostMessage(WebView webView, InvocationHandler messageHandler, Uri uri, boolean isMainFrame, InvocationHandler replyHandler) {
        WebMessageCompat webMessage;
        WebMessageBoundaryInterface webMessageBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, messageHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        WebMessagePortCompat[] messagePorts = new WebMessagePortCompat[ports.length];
        for (int i = 0; i < ports.length; i++) {
            messagePorts[i] = new WebMessagePortImpl(ports[i]);
        }
        // When payloads are supported, type 0 is read as a string and 1 as an array buffer. Any
        // other type leaves the message null, and the message is then dropped.
        if (bridge.Features.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                if (type != 1) {
                    webMessage = null;
                } else {
                    webMessage = new WebMessageCompat(webMessagePayloadBoundaryInterface.getAsArrayBuffer(), messagePorts);
                }
            } else {
                webMessage = new WebMessageCompat(webMessagePayloadBoundaryInterface.getAsString(), messagePorts);
            }
        } else {
            // Without payload support, only the message's string data is available.
            webMessage = new WebMessageCompat(webMessageBoundaryInterface.getData(), messagePorts);
        }
        if (webMessage != null) {
            JsReplyProxyBoundaryInterface jsReplyProxy = BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, replyHandler);
            // The same reply proxy peer is reused for a given boundary object across messages.
            JavaScriptReplyProxyImpl peer = (JavaScriptReplyProxyImpl) jsReplyProxy.getOrCreatePeer(() -> new JavaScriptReplyProxyImpl(jsReplyProxy));
            com.unity3d.services.core.webview.a_2 webViewBridge = (com.unity3d.services.core.webview.a_2) this.target;
            // A value of 0 routes to onHandleInvocation; any other value routes to
            // onHandleCallback.
            switch (webViewBridge.a) {
                case 0:
                    webViewBridge.b.onHandleInvocation(webView, webMessage, uri, isMainFrame, peer);
                    return;
                default:
                    webViewBridge.b.onHandleCallback(webView, webMessage, uri, isMainFrame, peer);
                    return;
            }
        }
    }

    public Typeface createFontFromResource(Context context, Resources resources, int resourceId, String path, int style) {
        // Works like createFontFromStream, but copies the font bytes from a resource id. The
        // temporary file is deleted after every attempt.
        File file = TypefaceCompatUtil.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!TypefaceCompatUtil.copyToFile(file, resources, resourceId)) {
                return null;
            }
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException unused) {
            return null;
        } finally {
            file.delete();
        }
    }

    public FontInfo findBestFont(int style, FontInfo[] fonts) {
        // Selects among provider fonts using the same scoring as createTypeface.
        return (FontInfo) pickClosest(fonts, style, new androidx.appcompat.app.v_2(this, 7));
    }

    /** Picks the candidate whose weight and italic flag are closest to the requested style. */
    public static Object pickClosest(Object[] candidates, int style, StyleMatcher styleMatcher) {
        // Bit 0 of style means bold, which targets weight 700; otherwise 400 is used.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object candidate : candidates) {
            // Weight distance counts double and an italic mismatch adds 1. For a bold italic
            // request (style 3), weight 700 upright scores 1 and weight 600 italic scores 200, so
            // the first wins.
            int score = (Math.abs(styleMatcher.weightOf(candidate) - targetWeight) * 2) + (styleMatcher.isItalic(candidate) == italic ? 0 : 1);
            // Because the comparison is strict, a tie keeps the earlier candidate. An empty array
            // returns null.
            if (best == null || bestScore > score) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }

    public final float getFloatAt(int row, int column) {
        // Target must be the grid from the two-int constructor; the stored Float is unboxed.
        return ((MutableRow[]) this.target)[row].values[column].floatValue();
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 19:
                // Kind 19 prints the payload JSON, including its heartbeat timestamp. All other
                // kinds use Object's default text.
                return ((JsonWrapper) this.target).toString();
            default:
                return super.toString();
        }
    }

    public final MutableRow getRow(int row) {
        // Returns the live row, so changes made through it show up in getFloatAt.
        return ((MutableRow[]) this.target)[row];
    }

    public final ImageHeaderParser$ImageType parseImageType(ImageTypeParser imageTypeParser) throws IOException {
        // Target must be an InputStream that the caller marked before this call.
        InputStream inputStream = (InputStream) this.target;
        try {
            return imageTypeParser.getType(inputStream);
        } finally {
            // Rewinds to the mark even if parsing throws, so the stream can be read again. If
            // there is no valid mark, reset throws IOException.
            inputStream.reset();
        }
    }

    public final File getNetworkCacheDir() {
        // Target must be a ContextHolder. The directory sits under the app's cache directory.
        File file = new File(((Context) ((ContextHolder) this.target).context).getCacheDir(), "lottie_network_cache");
        // A plain file with the directory's name is removed so that mkdirs can create the folder.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public final void setFloatAt(float value, int row, int column) {
        ((MutableRow[]) this.target)[row].values[column] = Float.valueOf(value);
    }

    public final File writeCacheFile(String url, InputStream inputStream, FileExtension extension) throws IOException {
        // Uses the temporary name, so the file carries ".temp" before its extension.
        String cacheFileName = cacheFileName(url, extension, true);
        File file = new File(getNetworkCacheDir(), cacheFileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // Copies in 1024-byte chunks until read returns -1, then flushes and returns the
                // file.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.flush();
                        return file;
                    }
                }
            } finally {
                // The output is closed before the input. An exception during the copy still closes
                // both, but the partly written file is left in place.
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }
}
