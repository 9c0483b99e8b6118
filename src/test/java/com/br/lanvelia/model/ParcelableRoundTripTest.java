/*
 * Checks that model objects survive being written to an Android Parcel and read back through
 * Parceler. One test goes through Parcels.wrap and unwrap with a nested readParcelable, the other
 * calls the generated $$Parcelable writer and reader directly to see how a repeated reference is
 * kept. Both rewind the parcel between writing and reading.
 */
package com.br.lanvelia.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.VendaTattooDadosA05$$Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.IdentityCollection;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParcelableRoundTripTest {

    @Test
    public void wrappedClientComesBackWithItsFields() {
        ClienteDadosA04 cliente = new ClienteDadosA04();
        cliente.A04_ID = 7;
        cliente.A04_NOME = "Ana";
        cliente.A04_CELULAR = "11999990000";
        cliente.A04_PHOTO = new byte[]{1, 2, 3};

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(cliente), 0);
        // Rewinding is required; reading from the end of the written data would find nothing.
        parcel.setDataPosition(0);
        Parcelable back = parcel.readParcelable(getClass().getClassLoader());
        ClienteDadosA04 copy = Parcels.unwrap(back);

        // A distinct instance with equal fields shows the data went through the parcel rather than
        // being handed back.
        assertNotSame(cliente, copy);
        assertEquals(7, copy.A04_ID);
        assertEquals("Ana", copy.A04_NOME);
        assertEquals("11999990000", copy.A04_CELULAR);
        assertArrayEquals(new byte[]{1, 2, 3}, copy.A04_PHOTO);
    }

    @Test
    public void sameSaleWrittenTwiceIsReadBackAsOneInstance() {
        VendaTattooDadosA05 venda = new VendaTattooDadosA05();
        venda.A05_ID = 3;
        venda.A05_PAGO = true;
        venda.A12_ID = Arrays.asList(1L, 3L);
        venda.A12_FORMA_PAGAMENTO = Arrays.asList("Dinheiro", "Débito");

        Parcel parcel = Parcel.obtain();
        // Sharing one IdentityCollection across both writes lets the second write record a
        // reference to the object already written instead of its fields again.
        IdentityCollection written = new IdentityCollection();
        VendaTattooDadosA05$$Parcelable.write(venda, parcel, 0, written);
        VendaTattooDadosA05$$Parcelable.write(venda, parcel, 0, written);
        parcel.setDataPosition(0);
        // Reads use their own empty collection, shared by both reads, so the second read resolves
        // that reference to the instance the first read built.
        IdentityCollection read = new IdentityCollection();
        VendaTattooDadosA05 first = VendaTattooDadosA05$$Parcelable.read(parcel, read);
        VendaTattooDadosA05 second = VendaTattooDadosA05$$Parcelable.read(parcel, read);

        assertSame(first, second);
        assertEquals(3, first.A05_ID);
        assertEquals(true, first.A05_PAGO);
        assertEquals(Arrays.asList(1L, 3L), first.A12_ID);
        assertEquals(Arrays.asList("Dinheiro", "Débito"), first.A12_FORMA_PAGAMENTO);
    }
}
