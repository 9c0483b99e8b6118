/*
 * State subtype holding one Throwable, read through getFinalException, and passing null to State.
 */
package app.datastore;

final class FinalState extends State {
   private final Throwable finalException;

   public FinalState(Throwable finalException) {
      super(null);
      this.finalException = finalException;
   }

   public final Throwable getFinalException() {
      return this.finalException;
   }
}
