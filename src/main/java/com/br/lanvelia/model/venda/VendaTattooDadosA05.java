/*
 * Mutable data holder with public fields and no logic beyond toString. The @Parcel annotation ties
 * it to VendaTattooDadosA05$$Parcelable, which creates it through the implicit no-argument
 * constructor and reads and writes these fields directly. Any field added here must also be added
 * to both read and write there, at the same position.
 */
package com.br.lanvelia.model.venda;

import java.util.Arrays;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class VendaTattooDadosA05 {

	/**
	 * These four ids are primitive long, so they default to 0 and can never be null, unlike the
	 * boxed A02_ID.
	 */
	public long A05_ID;
	public long A03_ID;
	public long A10_ID;
	public long A04_ID;
	/**
	 * The list itself may be null, and so may its items; both cases survive parcelling through -1
	 * markers.
	 */
	public List<Long> A12_ID;
	public String A05_VALOR;
	public String A05_DATACADASTRO;
	public String A05_DATAVENDA;
	public String A05_NUMEROPARCELAS;
	public String A05_NUMEROSESSAO;
	public String A05_TEMPOESTIMADO;
	public String A05_URL_PHOTO;
	public String A05_OBSERVACAO;
	public String A05_RESTANTEPAGAR;
	public String A05_DESCONTO;
	public String A05_TAXAS;
	/**
	 * Printed with Arrays.toString, so toString shows the bytes rather than the array's identity.
	 */
	public byte[] A05_PHOTO;
	public boolean A05_PAGO;
	public List<String> A12_FORMA_PAGAMENTO;
	public String A04_NOME;
	public String A04_EMAIL;
	public String A04_URL_PHOTO;
	public String A03_DATAAGENDADA;
	/**
	 * The only boxed id; null here stays null through parcelling.
	 */
	public Long A02_ID;
	public String A02_PHOTO_URL;
	public String A02_DATARESPOSTA;
	/**
	 * The selected flag is parcelled like every other field, so its value survives the trip.
	 */
	public boolean selected;

	public String A05_VALORDINHEIRO;
	public String A05_VALORCREDITO;
	public String A05_VALORDEBITO;
	public String A05_VALOROUTROS;
	public String A05_FORMADEPAGAMENTO;

	@Override
	public String toString() {
		// Joins every field as name=value in declaration order; null references print as "null",
		// and lists use their own toString.
		return "VendaTattooDadosA05(" + "A05_ID=" + this.A05_ID + ", " + "A03_ID=" + this.A03_ID + ", " + "A10_ID=" + this.A10_ID + ", " + "A04_ID=" + this.A04_ID + ", " + "A12_ID=" + this.A12_ID + ", " + "A05_VALOR=" + this.A05_VALOR + ", " + "A05_DATACADASTRO=" + this.A05_DATACADASTRO + ", " + "A05_DATAVENDA=" + this.A05_DATAVENDA + ", " + "A05_NUMEROPARCELAS=" + this.A05_NUMEROPARCELAS + ", " + "A05_NUMEROSESSAO=" + this.A05_NUMEROSESSAO + ", " + "A05_TEMPOESTIMADO=" + this.A05_TEMPOESTIMADO + ", " + "A05_URL_PHOTO=" + this.A05_URL_PHOTO + ", " + "A05_OBSERVACAO=" + this.A05_OBSERVACAO + ", " + "A05_RESTANTEPAGAR=" + this.A05_RESTANTEPAGAR + ", " + "A05_DESCONTO=" + this.A05_DESCONTO + ", " + "A05_TAXAS=" + this.A05_TAXAS + ", " + "A05_PHOTO=" + Arrays.toString(this.A05_PHOTO) + ", " + "A05_PAGO=" + this.A05_PAGO + ", " + "A12_FORMA_PAGAMENTO=" + this.A12_FORMA_PAGAMENTO + ", " + "A04_NOME=" + this.A04_NOME + ", " + "A04_EMAIL=" + this.A04_EMAIL + ", " + "A04_URL_PHOTO=" + this.A04_URL_PHOTO + ", " + "A03_DATAAGENDADA=" + this.A03_DATAAGENDADA + ", " + "A02_ID=" + this.A02_ID + ", " + "A02_PHOTO_URL=" + this.A02_PHOTO_URL + ", " + "A02_DATARESPOSTA=" + this.A02_DATARESPOSTA + ", " + "selected=" + this.selected + ", " + "A05_VALORDINHEIRO=" + this.A05_VALORDINHEIRO + ", " + "A05_VALORCREDITO=" + this.A05_VALORCREDITO + ", " + "A05_VALORDEBITO=" + this.A05_VALORDEBITO + ", " + "A05_VALOROUTROS=" + this.A05_VALOROUTROS + ", " + "A05_FORMADEPAGAMENTO=" + this.A05_FORMADEPAGAMENTO + ")";
	}
}
