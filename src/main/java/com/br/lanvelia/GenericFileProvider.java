package com.br.lanvelia;

import androidx.core.content.FileProvider;

/**
 * Provedor de conteúdo customizado para compartilhamento seguro de arquivos.
 * <p>
 * Esta classe apenas estende `FileProvider`, sem alterar seu comportamento.
 * </p>
 */

public class GenericFileProvider extends FileProvider {
}
