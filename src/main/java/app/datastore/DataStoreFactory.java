/*
 * Creates a SingleProcessDataStore from a file producer, serializer, migrations and scope. A
 * missing corruption handler is replaced by a SneakyThrowAdapter. The factory is exposed only as
 * the singleton INSTANCE.
 */
package app.datastore;

import M3.K_2;

import app.callback.ProducerAdapter;
import app.callback.SneakyThrowAdapter;

import java.util.List;

public final class DataStoreFactory {
   public static final DataStoreFactory INSTANCE = new DataStoreFactory();

   private DataStoreFactory() {
   }

   public final DataStore create(Serializer serializer, ProducerAdapter corruptionHandler, List migrations, K_2 scope, C3.a_2 produceFile) {
      // Sem handler informado, usa o handler padrão
      Object localCorruptionHandler = corruptionHandler != null ? corruptionHandler : (CorruptionHandler)(new SneakyThrowAdapter());
      // Migrations pass through MigrationUtils.toList before the store receives them.
      List combinedMigrations = r3.n_2.b(MigrationUtils.INSTANCE.toList(migrations));
      return (DataStore)(new SingleProcessDataStore(produceFile, serializer, combinedMigrations, (CorruptionHandler)localCorruptionHandler, scope));
   }
}
