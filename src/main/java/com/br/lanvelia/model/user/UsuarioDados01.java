/*
 * Mutable user-data bean marked for Parceler. Its fields are public and each has a plain getter
 * and setter. The Parcelable wrapper reads and writes the fields directly and calls the implicit
 * no-argument constructor. A constructor that takes arguments would need an explicit no-argument
 * one alongside it, or the wrapper's read would no longer compile.
 */
package com.br.lanvelia.model.user;

import org.parceler.Parcel;

@Parcel
public class UsuarioDados01 {
    public String telefone;
    public String numeroOrdem;
    public String urlFoto;
    public String nome;
    public String userName;
    public String pais;
    public String dataCompra;
    public String password;
    public String dataDaCompra;
    /**
     * fcm_token and fcmToken are two separate fields, each with its own accessors. Setting one
     * leaves the other unchanged, and the wrapper writes both.
     */
    public String fcm_token;
    /**
     * a01_id is a boxed Long so it can be null. The wrapper encodes null with a marker int instead
     * of a value.
     */
    public Long a01_id;
    public String vendido;
    public String fcmToken;
    public String dataCadastro;
    public String email;

    public Long getA01_id() {
        return a01_id;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public String getDataCompra() {
        return dataCompra;
    }

    public String getDataDaCompra() {
        return dataDaCompra;
    }

    public String getEmail() {
        return email;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public String getNome() {
        return nome;
    }

    public String getNumeroOrdem() {
        return numeroOrdem;
    }

    public String getPais() {
        return pais;
    }

    public String getPassword() {
        return password;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getUrlFoto() {
        return urlFoto;
    }

    public String getUserName() {
        return userName;
    }

    public String getVendido() {
        return vendido;
    }

    /**
     * None of the setters validate their input. Null is accepted and is kept through a round trip
     * to a parcel.
     */
    public void setA01_id(Long a01_id) {
        this.a01_id = a01_id;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDataCompra(String dataCompra) {
        this.dataCompra = dataCompra;
    }

    public void setDataDaCompra(String dataDaCompra) {
        this.dataDaCompra = dataDaCompra;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNumeroOrdem(String numeroOrdem) {
        this.numeroOrdem = numeroOrdem;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setUrlFoto(String urlFoto) {
        this.urlFoto = urlFoto;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVendido(String vendido) {
        this.vendido = vendido;
    }
}
