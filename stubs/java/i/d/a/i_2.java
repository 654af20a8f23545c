package i.d.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the embedded HTTP server's event loop under its shrunk name, written from
 * HttpFileServer's calls: f runs a task and waits for it, d posts one.
 */
public class i_2 {
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The sockets this server listens on.
     */
    public final List<j_2> listening = new CopyOnWriteArrayList<>();

    public void f(Runnable task) {
        try {
            executor.submit(task).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    public void d(Runnable task) {
        executor.execute(task);
    }

    /**
     * A holder that a task fills for its caller.
     */
    public static class e<T> {
        public T a;

        public e(T value) {
            a = value;
        }
    }
}
