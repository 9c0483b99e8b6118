/*
 * State subtype storing one Throwable, returned by getReadException, and passing null to State's
 * constructor.
 */
package app.datastore;

final class ReadExceptionState extends State {
   private final Throwable readException;

   public ReadExceptionState(Throwable readException) {
      super(null);
      this.readException = readException;
   }

   public final Throwable getReadException() {
      return this.readException;
   }
}
