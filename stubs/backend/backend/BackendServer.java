/*
 * Answers the app's REST calls, stored-file requests and CEP lookups from maps held in this one
 * object, served by a JDK HttpServer on a loopback port. handle is synchronized, so requests are
 * served one at a time. reset, or a new process, starts it empty.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST backend: the {@code /api/v1/...} service behind the
 * {@code com.br.lanvelia.infra.remote.api.*ApiDao} Retrofit interfaces, with the file storage its
 * uploads go to, and for the viacep.com.br CEP web service ({@code /ws/{cep}/json/}).
 *
 * <p>Everything is kept in memory and the server listens on the loopback address only. JSON
 * shapes are those of the request and response classes in {@code com.br.lanvelia.model}, and an
 * error answers {@code {"error": "message"}}, which BaseRepository reads. Every endpoint except
 * auth, CEP and stored files wants a valid {@code Authorization: Bearer} access token and
 * answers 401 without one.
 */
public class BackendServer implements HttpHandler {

    /**
     * Stored files are served below this path, so their URLs carry the storage host name that
     * UploadRepositoryImpl.deleteFile looks for.
     */
    private static final String ARQUIVOS = "/storage.googleapis.com/";

    /** Text that JwtInterceptor takes as "session over, log out". */
    private static final String DESLOGAR = "ERRO 404: DESLOGAR";

    private static BackendServer shared;

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject referencia;

    private long accessTokenLifetimeMillis = Long.getLong("backend.accessTokenMillis", 15 * 60 * 1000L);

    private final Map<Long, Usuario> usuarios = new HashMap<>();
    private final Map<String, Sessao> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, Arquivo> arquivos = new HashMap<>();
    private long proximoUsuario = 1;
    private long proximoArquivo = 1;
    private Registros registros;

    /**
     * An error answer: HTTP status and the message put in {@code {"error": ...}}.
     */
    static final class Erro extends RuntimeException {
        final int status;

        Erro(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Usuario {
        long id;
        String userName, email, name, telefone, urlFoto, dataCadastro;
        String salt, senhaHash;
    }

    private record Sessao(long userId, long expiresAt) {
    }

    private record Arquivo(long dono, String mimeType, byte[] bytes) {
    }

    /**
     * Starts a server on the loopback address at the given port (0 picks a free one).
     */
    public BackendServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                BackendServer.class.getResourceAsStream("referencia.json"), StandardCharsets.UTF_8)) {
            referencia = JsonParser.parseReader(in).getAsJsonObject();
        }
        registros = new Registros(referencia, this::nomeDoUsuario);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * Starts the server (port from args[0], default 8080) and keeps running.
     */
    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend em " + backend.getBaseUrl() + "  (CEP em " + backend.getBaseUrl() + "ws/)");
    }

    /**
     * One server per class loader, started on the first call on a free loopback port. Sets the
     * system properties {@code lanvelia.api.url} and {@code lanvelia.cep.url} that the app reads,
     * on every call: they are the JVM's, and a test in another class loader points them at its own.
     */
    public static synchronized BackendServer startShared() {
        if (shared == null) {
            try {
                shared = new BackendServer(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("lanvelia.api.url", shared.getBaseUrl());
        System.setProperty("lanvelia.cep.url", shared.getBaseUrl() + "ws/");
        return shared;
    }

    /** Base URL with a trailing slash, on the loopback address. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Lifetime of the access tokens issued from now on; a test sets it short to see them expire.
     */
    public synchronized void setAccessTokenLifetimeMillis(long millis) {
        accessTokenLifetimeMillis = millis;
    }

    /** Forgets every account, token, record and file. */
    public synchronized void reset() {
        usuarios.clear();
        accessTokens.clear();
        refreshTokens.clear();
        arquivos.clear();
        registros = new Registros(referencia, this::nomeDoUsuario);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String metodo = exchange.getRequestMethod();
            try {
                if (path.startsWith("/ws/")) {
                    responder(exchange, 200, cep(path));
                } else if (path.startsWith(ARQUIVOS) && metodo.equals("GET")) {
                    Arquivo arquivo = arquivos.get(path);
                    if (arquivo == null) throw new Erro(404, "Arquivo não encontrado");
                    exchange.getResponseHeaders().set("Content-Type", arquivo.mimeType());
                    enviar(exchange, 200, arquivo.bytes());
                } else if (path.startsWith("/api/v1/")) {
                    JsonObject corpo = metodo.equals("POST") ? lerCorpo(exchange) : null;
                    JsonElement resposta = rotear(metodo, path.substring("/api/v1/".length()).split("/"), corpo, exchange);
                    responder(exchange, 200, resposta);
                } else {
                    throw new Erro(404, "Recurso não encontrado: " + path);
                }
            } catch (Erro e) {
                responder(exchange, e.status, erro(e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                responder(exchange, 500, erro("Erro interno: " + e));
            }
        } finally {
            exchange.close();
        }
    }

    private JsonElement rotear(String metodo, String[] p, JsonObject corpo, HttpExchange exchange) {
        String acao = p.length > 1 ? String.join("/", List.of(p).subList(1, p.length)) : "";
        if (p[0].equals("auth") && metodo.equals("POST")) {
            return auth(acao, corpo);
        }
        long dono = autenticar(exchange);
        switch (p[0]) {
            case "usuarios":
                return usuarios(dono, metodo, acao, corpo);
            case "upload":
                return upload(dono, acao, corpo);
            case "clientes":
            case "orcamentos":
            case "agendamentos":
            case "vendas":
                return registros.tratar(dono, p[0], metodo, acao, corpo);
            default:
                throw new Erro(404, "Recurso não encontrado: " + p[0]);
        }
    }

    // ---------------------------------------------------------------- auth

    private JsonElement auth(String acao, JsonObject req) {
        switch (acao) {
            case "signup": {
                String userName = Registros.str(req, "userName");
                String email = Registros.str(req, "email");
                String senha = Registros.str(req, "password");
                if (Registros.vazio(userName) || Registros.vazio(senha)) {
                    throw new Erro(400, "Usuário e senha são obrigatórios");
                }
                if (!senha.equals(Registros.str(req, "passwordConfirmation"))) {
                    throw new Erro(400, "A senha e a confirmação não conferem");
                }
                if (acharUsuario(userName) != null || (email != null && acharUsuario(email) != null)) {
                    throw new Erro(409, "Já existe um usuário com o email " + (email != null ? email : userName));
                }
                Usuario u = new Usuario();
                u.id = proximoUsuario++;
                u.userName = userName;
                u.email = email;
                u.name = Registros.str(req, "name");
                u.telefone = Registros.str(req, "telefone");
                u.urlFoto = Registros.str(req, "urlFoto");
                u.dataCadastro = LocalDateTime.now().format(Registros.DATA_HORA);
                definirSenha(u, senha);
                usuarios.put(u.id, u);
                JsonObject r = new JsonObject();
                r.addProperty("A01_id", u.id);
                r.addProperty("userName", u.userName);
                return r;
            }
            case "login": {
                Usuario u = acharUsuario(Registros.str(req, "userName"));
                if (u == null || !senhaConfere(u, Registros.str(req, "password"))) {
                    throw new Erro(403, "Bad credentials");
                }
                JsonObject r = novosTokens(u.id);
                r.addProperty("A01_ID", u.id);
                r.addProperty("username", u.userName);
                r.addProperty("name", u.name);
                r.addProperty("urlPhoto", u.urlFoto);
                return r;
            }
            case "refresh-token": {
                // A refresh token is good for one exchange; the answer carries a new pair.
                Long userId = refreshTokens.remove(String.valueOf(Registros.str(req, "refreshToken")));
                if (userId == null || !usuarios.containsKey(userId)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("accessToken", DESLOGAR);
                    r.addProperty("refreshToken", DESLOGAR);
                    return r;
                }
                return novosTokens(userId);
            }
            case "forgot-password": {
                Usuario u = acharUsuario(Registros.str(req, "email"));
                if (u == null) throw new Erro(404, "Usuário não encontrado");
                // No mail server here: the request is only logged.
                System.out.println("Backend: redefinição de senha pedida para " + u.email);
                return null;
            }
            default:
                throw new Erro(404, "Recurso não encontrado: auth/" + acao);
        }
    }

    private JsonObject novosTokens(long userId) {
        String access = token();
        String refresh = token();
        accessTokens.put(access, new Sessao(userId, System.currentTimeMillis() + accessTokenLifetimeMillis));
        refreshTokens.put(refresh, userId);
        JsonObject r = new JsonObject();
        r.addProperty("accessToken", access);
        r.addProperty("refreshToken", refresh);
        return r;
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /**
     * The user id of the request's access token; 401 when it is missing, unknown or expired.
     */
    private long autenticar(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Sessao sessao = header != null && header.startsWith("Bearer ") ? accessTokens.get(header.substring(7)) : null;
        if (sessao == null || System.currentTimeMillis() >= sessao.expiresAt() || !usuarios.containsKey(sessao.userId())) {
            if (sessao != null) accessTokens.remove(header.substring(7));
            throw new Erro(401, "Token inválido ou expirado");
        }
        return sessao.userId();
    }

    private String nomeDoUsuario(long id) {
        Usuario u = usuarios.get(id);
        return u == null ? null : u.name;
    }

    private Usuario acharUsuario(String nomeOuEmail) {
        if (nomeOuEmail == null) return null;
        for (Usuario u : usuarios.values()) {
            if (nomeOuEmail.equalsIgnoreCase(u.userName) || nomeOuEmail.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    private void definirSenha(Usuario u, String senha) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        u.salt = Base64.getEncoder().encodeToString(salt);
        u.senhaHash = hash(u.salt, senha);
    }

    private static boolean senhaConfere(Usuario u, String senha) {
        return senha != null && MessageDigest.isEqual(u.senhaHash.getBytes(StandardCharsets.UTF_8),
                hash(u.salt, senha).getBytes(StandardCharsets.UTF_8));
    }

    private static String hash(String salt, String senha) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(sha.digest((salt + senha).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- usuarios

    private JsonElement usuarios(long dono, String metodo, String acao, JsonObject req) {
        Usuario u = usuarios.get(dono);
        if (metodo.equals("GET") && acao.equals(String.valueOf(dono))) {
            JsonObject r = new JsonObject();
            r.addProperty("A01_id", u.id);
            r.addProperty("userName", u.userName);
            r.addProperty("name", u.name);
            r.addProperty("telefone", u.telefone);
            r.addProperty("dataCadastro", u.dataCadastro);
            r.addProperty("urlFoto", u.urlFoto);
            JsonObject papel = new JsonObject();
            papel.addProperty("A07_id", 1);
            papel.addProperty("role", "ROLE_USER");
            JsonArray papeis = new JsonArray();
            papeis.add(papel);
            r.add("roleList", papeis);
            return r;
        }
        if (!metodo.equals("POST")) throw new Erro(404, "Usuário não encontrado");
        switch (acao) {
            case "update":
                // ProfileFragment sends the new name in userName, or an empty userName with the
                // photo URL (empty when the photo was removed).
                if (!Registros.vazio(Registros.str(req, "userName"))) {
                    u.name = Registros.str(req, "userName");
                } else {
                    u.urlFoto = Registros.str(req, "urlFoto");
                }
                break;
            case "update/password": {
                if (!senhaConfere(u, Registros.str(req, "oldPassword"))) throw new Erro(403, "Bad credentials");
                String nova = Registros.str(req, "newPassword");
                if (Registros.vazio(nova) || !nova.equals(Registros.str(req, "passwordConfirmation"))) {
                    throw new Erro(400, "A senha e a confirmação não conferem");
                }
                definirSenha(u, nova);
                break;
            }
            case "remove":
                if (!senhaConfere(u, Registros.str(req, "password"))) throw new Erro(403, "Bad credentials");
                usuarios.remove(dono);
                accessTokens.values().removeIf(s -> s.userId() == dono);
                refreshTokens.values().removeIf(id -> id == dono);
                arquivos.values().removeIf(a -> a.dono() == dono);
                registros.excluirDono(dono);
                break;
            default:
                throw new Erro(404, "Recurso não encontrado: usuarios/" + acao);
        }
        JsonObject r = new JsonObject();
        r.addProperty("A01_id", dono);
        return r;
    }

    // ---------------------------------------------------------------- upload

    private JsonElement upload(long dono, String acao, JsonObject req) {
        if (acao.isEmpty()) {
            String base64 = Registros.str(req, "base64");
            if (Registros.vazio(base64)) throw new Erro(400, "Arquivo vazio");
            String nome = Registros.str(req, "fileName");
            nome = Registros.vazio(nome) ? "arquivo" : nome.replaceAll("[^A-Za-z0-9._-]", "_");
            String pasta = Registros.str(req, "folderType");
            pasta = Registros.vazio(pasta) ? "geral" : pasta.replaceAll("[^A-Za-z0-9._-]", "_");
            String mime = Registros.str(req, "mimeType");
            String caminho = ARQUIVOS + dono + "/" + pasta + "/" + (proximoArquivo++) + "-" + nome;
            // The MIME decoder also takes the line breaks of android.util.Base64.DEFAULT.
            arquivos.put(caminho, new Arquivo(dono, Registros.vazio(mime) ? "application/octet-stream" : mime,
                    Base64.getMimeDecoder().decode(base64)));
            JsonObject r = new JsonObject();
            r.addProperty("url", baseUrl + caminho.substring(1));
            return r;
        }
        if (acao.equals("delete")) {
            String url = Registros.str(req, "urlFile");
            if (Registros.vazio(url)) throw new Erro(400, "URL do arquivo não informada");
            String caminho = URI.create(url).getPath();
            Arquivo arquivo = arquivos.get(caminho);
            if (arquivo == null || arquivo.dono() != dono) throw new Erro(404, "Arquivo não encontrado");
            arquivos.remove(caminho);
            return new JsonPrimitive("Arquivo removido");
        }
        throw new Erro(404, "Recurso não encontrado: upload/" + acao);
    }

    // ---------------------------------------------------------------- CEP

    /**
     * viacep's answer for {@code /ws/{cep}/json/}: the address, or {@code {"erro": true}} for an
     * unknown CEP; 400 when the CEP is not 8 digits.
     */
    private JsonObject cep(String path) {
        String[] p = path.split("/");
        // Only the json format is answered: viacep's other formats, such as xml, get 400 from this
        // stub.
        if (p.length != 4 || !p[3].equals("json") || !p[2].matches("\\d{8}")) {
            throw new Erro(400, "CEP inválido");
        }
        // Only the CEPs listed in referencia.json are found, so any other well-formed CEP gets
        // {"erro": true}, unlike viacep, which returns the address for every existing CEP.
        for (JsonElement e : referencia.getAsJsonArray("ceps")) {
            if (e.getAsJsonObject().get("cep").getAsString().replace("-", "").equals(p[2])) {
                return e.getAsJsonObject();
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("erro", true);
        return r;
    }

    // ---------------------------------------------------------------- HTTP

    private static JsonObject lerCorpo(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String texto = new String(bytes, StandardCharsets.UTF_8);
        if (texto.isBlank()) return new JsonObject();
        try {
            return JsonParser.parseString(texto).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Erro(400, "JSON inválido");
        }
    }

    private static JsonObject erro(String mensagem) {
        JsonObject r = new JsonObject();
        r.addProperty("error", mensagem);
        return r;
    }

    private static void responder(HttpExchange exchange, int status, JsonElement resposta) throws IOException {
        if (resposta == null) {
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        enviar(exchange, status, resposta.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void enviar(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
