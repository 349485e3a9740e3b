/*
 * Carries one engineer-mode record as plain mutable data: sixteen fields, each with a matching
 * getter and setter. Callers fill in whichever fields a request or result needs and read them
 * back. There is no validation, no copying and no locking, so an instance shared across threads
 * needs outside synchronization.
 */
package em.hal;

public final class EmInfo {
    /**
     * Like the other int fields, this reads as 0 until set, so an unset value cannot be told apart
     * from an explicit 0.
     */
    private int status;
    /**
     * Because slot starts at 0, a record whose slot was never set looks the same as one for slot
     * 0.
     */
    private int slot;
    private String label;
    private String name;
    private String version;
    private int mode;
    private String command;
    private int port;
    private String result;
    /**
     * Like the other String fields, this is null until set, so readers must allow for null.
     */
    private String response;
    private String request;
    private String target;
    private String prefix;
    private String key;
    private String path;
    private String content;

    /**
     * Setters store the argument as given; null, empty strings and any int are all accepted.
     */
    public final void setContent(String content) {
        this.content = content;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setResponse(String response) {
        this.response = response;
    }

    public final void setCommand(String command) {
        this.command = command;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final String getName() {
        return this.name;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final int getSlot() {
        return this.slot;
    }

    public final int getPort() {
        return this.port;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getMode() {
        return this.mode;
    }

    public final String getRequest() {
        return this.request;
    }

    public final String getTarget() {
        return this.target;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getVersion() {
        return this.version;
    }

    public final String getResponse() {
        return this.response;
    }

    public final String getCommand() {
        return this.command;
    }

    public final String getResult() {
        return this.result;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setRequest(String request) {
        this.request = request;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setPath(String path) {
        this.path = path;
    }
}
