/**
 * The network license server that the user named: its host and port, whether the port that was
 * typed is out of range, and whether the user cancelled the question.
 */
public class NetLicenseInfo {

    private String host;
    /**
     * Stays 0 until setPort is called.
     */
    private int port;
    /**
     * Both flags start false; setBadPort and setCanceled only ever raise them, and resetBadPort is
     * the only way back. Nothing clears canceled.
     */
    private boolean badPort = false;
    private boolean canceled = false;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isBadPort() {
        return badPort;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void resetBadPort() {
        badPort = false;
    }

    public void setBadPort() {
        badPort = true;
    }

    public void setCanceled() {
        canceled = true;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
