// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server;

/**
 * Command line: {@code bash stubs/server/run.sh [PORT]} (default 18765, the app's default base URL
 * http://127.0.0.1:18765). Runs until stopped; SMS codes and every request are written to stdout.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        StandIn server = new StandIn(Db.load()).start(port);
        System.out.println("[stand-in] serving " + server.paths().size() + " paths; set -D"
                + StandIn.API_URL_PROPERTY + "=" + server.url() + " for the app");
        Thread.currentThread().join();
    }
}
