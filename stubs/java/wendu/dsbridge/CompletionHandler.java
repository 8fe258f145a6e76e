// Stand-in for DSBridge's CompletionHandler (JitPack only): the way a native method answers an async JS call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
