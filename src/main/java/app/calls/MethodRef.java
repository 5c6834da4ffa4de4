package app.calls;

public interface MethodRef {

   public String getDescriptor();
}
