package br.com.quaveren.tokecompre.storage;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Tipo usado pelo Gson para ler a lista de cartoes encriptografados.
 */
final class CardIdsTypeToken extends TypeToken<ArrayList<String>> {
}
