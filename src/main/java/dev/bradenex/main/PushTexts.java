/*
 * Builds, once at class initialization, a table of push-notification texts for 32 locale codes and
 * a list of five notification type keys that runs alongside it. The static block fills an array of
 * LocaleTexts pairs. It copies each pair's locale code and text list into an insertion-ordered
 * map, then publishes the map and the key list through two public static final fields. A caller
 * looks up the locale in translationsByLocale and takes the element at the index of the type in
 * typeKeys. For example, "de" with "project_closed" (index 3) gives the fourth German string.
 */
package dev.bradenex.main;

import collections.ListUtils;
import collections.MapUtils;
import model.LocaleTexts;

import java.util.LinkedHashMap;
import java.util.List;

// Translated notification strings for each of the 32 supported locales. Order in each list matches typeKeys.
public final class PushTexts {

    /**
     * Maps each locale code such as "en" to its list of five texts, keeping the locales in array
     * order from "en" through "uk". It is declared as a raw type, so get returns Object and
     * callers must cast to use the list. It is assigned once, at the end of the static block,
     * after all 32 puts.
     */
    public static final LinkedHashMap translationsByLocale;

    /**
     * Holds five keys in a fixed order. A key's index is the index of its text in every locale's
     * list, so reordering this list or any single locale list silently pairs types with the wrong
     * message.
     */
    public static final List typeKeys;

    static {
        // The array length, the loop bound and the capacity hint all use the literal 32, so adding
        // a locale means changing all three. A larger loop bound overruns the array, and a slot
        // left unfilled gives a NullPointerException at entry.locale.
        LocaleTexts[] localeTexts = new LocaleTexts[32];
        // English sits at index 0, so it is the first key in the map's iteration order; like every
        // entry, it holds five strings in typeKeys order.
        localeTexts[0] = new LocaleTexts("en", ListUtils.listOf(new String[]{"New friend request", "Your friend request was accepted", "You've been invited to a project", "One of your projects was closed", "The key of one of your projects changed"}));
        localeTexts[1] = new LocaleTexts("bg", ListUtils.listOf(new String[]{"Нова заявка за приятелство", "Заявката ти за приятелство беше приета", "Нова покана за проект", "Един от твоите проекти беше затворен", "Ключът на един от твоите проекти е сменен"}));
        localeTexts[2] = new LocaleTexts("bs", ListUtils.listOf(new String[]{"Novi zahtjev za prijateljstvo", "Tvoj zahtjev za prijateljstvo je prihvaćen", "Nova pozivnica za projekat", "Jedan od tvojih projekata je zatvoren", "Ključ jednog od tvojih projekata je promijenjen"}));
        localeTexts[3] = new LocaleTexts("cs", ListUtils.listOf(new String[]{"Nová žádost o přátelství", "Tvoje žádost o přátelství byla přijata", "Nová pozvánka do projektu", "Jeden z tvých projektů byl uzavřen", "Klíč jednoho z tvých projektů se změnil"}));
        localeTexts[4] = new LocaleTexts("da", ListUtils.listOf(new String[]{"Ny venneanmodning", "Din venneanmodning blev accepteret", "Ny invitation til et projekt", "Et af dine projekter er blevet lukket", "Nøglen til et af dine projekter er ændret"}));
        localeTexts[5] = new LocaleTexts("de", ListUtils.listOf(new String[]{"Neue Freundschaftsanfrage", "Deine Freundschaftsanfrage wurde angenommen", "Du wurdest zu einem Projekt eingeladen", "Eines deiner Projekte wurde abgeschlossen", "Der Schlüssel eines deiner Projekte hat sich geändert"}));
        localeTexts[6] = new LocaleTexts("el", ListUtils.listOf(new String[]{"Νέο αίτημα φιλίας", "Το αίτημα φιλίας σου έγινε αποδεκτό", "Νέα πρόσκληση σε έργο", "Ένα από τα έργα σου έκλεισε", "Το κλειδί ενός από τα έργα σου άλλαξε"}));
        localeTexts[7] = new LocaleTexts("es", ListUtils.listOf(new String[]{"Nueva solicitud de amistad", "Tu solicitud de amistad fue aceptada", "Te han invitado a un proyecto", "Uno de tus proyectos se ha cerrado", "Ha cambiado la clave de uno de tus proyectos"}));
        localeTexts[8] = new LocaleTexts("et", ListUtils.listOf(new String[]{"Uus sõbrakutse", "Sinu sõbrakutse võeti vastu", "Uus kutse projekti", "Üks sinu projektidest suleti", "Ühe sinu projekti võti muutus"}));
        localeTexts[9] = new LocaleTexts("fi", ListUtils.listOf(new String[]{"Uusi kaveripyyntö", "Kaveripyyntösi hyväksyttiin", "Uusi kutsu projektiin", "Yksi projekteistasi suljettiin", "Yhden projektisi avain vaihtui"}));
        localeTexts[10] = new LocaleTexts("fr", ListUtils.listOf(new String[]{"Nouvelle demande d'ami", "Votre demande d'ami a été acceptée", "Vous êtes invité à rejoindre un projet", "Un de vos projets a été clôturé", "La clé d'un de vos projets a changé"}));
        localeTexts[11] = new LocaleTexts("ga", ListUtils.listOf(new String[]{"Iarraidh chairdis nua", "Glacadh le d'iarraidh chairdis", "Cuireadh nua chuig tionscadal", "Dúnadh ceann de do thionscadail", "Athraíodh eochair ceann de do thionscadail"}));
        localeTexts[12] = new LocaleTexts("hr", ListUtils.listOf(new String[]{"Novi zahtjev za prijateljstvo", "Tvoj zahtjev za prijateljstvo je prihvaćen", "Nova pozivnica za projekt", "Jedan od tvojih projekata je zatvoren", "Ključ jednog od tvojih projekata je promijenjen"}));
        localeTexts[13] = new LocaleTexts("hu", ListUtils.listOf(new String[]{"Új barátkérelem", "Elfogadták a barátkérelmedet", "Új meghívó egy projektbe", "Az egyik projektedet lezárták", "Megváltozott az egyik projekted kulcsa"}));
        localeTexts[14] = new LocaleTexts("is", ListUtils.listOf(new String[]{"Ný vinabeiðni", "Vinabeiðni þín var samþykkt", "Nýtt boð í verkefni", "Einu af verkefnunum þínum var lokað", "Lykli eins af verkefnunum þínum var breytt"}));
        localeTexts[15] = new LocaleTexts("it", ListUtils.listOf(new String[]{"Nuova richiesta di amicizia", "La tua richiesta di amicizia è stata accettata", "Sei stato invitato a un progetto", "Uno dei tuoi progetti è stato chiuso", "La chiave di uno dei tuoi progetti è cambiata"}));
        localeTexts[16] = new LocaleTexts("lt", ListUtils.listOf(new String[]{"Nauja draugystės užklausa", "Tavo draugystės užklausa priimta", "Naujas kvietimas į projektą", "Vienas iš tavo projektų uždarytas", "Vieno tavo projekto raktas pasikeitė"}));
        localeTexts[17] = new LocaleTexts("lv", ListUtils.listOf(new String[]{"Jauns draudzības pieprasījums", "Tavs draudzības pieprasījums ir pieņemts", "Jauns ielūgums uz projektu", "Viens no taviem projektiem ir slēgts", "Viena tava projekta atslēga ir mainīta"}));
        localeTexts[18] = new LocaleTexts("mk", ListUtils.listOf(new String[]{"Ново барање за пријателство", "Твоето барање за пријателство е прифатено", "Нова покана за проект", "Еден од твоите проекти е затворен", "Клучот на еден од твоите проекти е сменет"}));
        localeTexts[19] = new LocaleTexts("mt", ListUtils.listOf(new String[]{"Talba ġdida ta' ħbiberija", "It-talba tiegħek ta' ħbiberija ġiet aċċettata", "Stedina ġdida għal proġett", "Wieħed mill-proġetti tiegħek ingħalaq", "Iċ-ċavetta ta' wieħed mill-proġetti tiegħek inbidlet"}));
        localeTexts[20] = new LocaleTexts("nl", ListUtils.listOf(new String[]{"Nieuw vriendschapsverzoek", "Je vriendschapsverzoek is geaccepteerd", "Je bent uitgenodigd voor een project", "Een van je projecten is afgesloten", "De sleutel van een van je projecten is gewijzigd"}));
        localeTexts[21] = new LocaleTexts("no", ListUtils.listOf(new String[]{"Ny venneforespørsel", "Venneforespørselen din ble godtatt", "Ny invitasjon til et prosjekt", "Et av prosjektene dine ble lukket", "Nøkkelen til et av prosjektene dine er endret"}));
        localeTexts[22] = new LocaleTexts("pl", ListUtils.listOf(new String[]{"Nowe zaproszenie do znajomych", "Twoje zaproszenie do znajomych zostało przyjęte", "Nowe zaproszenie do projektu", "Jeden z twoich projektów został zamknięty", "Klucz jednego z twoich projektów się zmienił"}));
        localeTexts[23] = new LocaleTexts("pt", ListUtils.listOf(new String[]{"Novo pedido de amizade", "O seu pedido de amizade foi aceite", "Foi convidado para um projeto", "Um dos seus projetos foi encerrado", "A chave de um dos teus projetos mudou"}));
        localeTexts[24] = new LocaleTexts("ro", ListUtils.listOf(new String[]{"Cerere de prietenie nouă", "Cererea ta de prietenie a fost acceptată", "Invitație nouă la un proiect", "Unul dintre proiectele tale a fost închis", "Cheia unuia dintre proiectele tale s-a schimbat"}));
        localeTexts[25] = new LocaleTexts("sk", ListUtils.listOf(new String[]{"Nová žiadosť o priateľstvo", "Tvoja žiadosť o priateľstvo bola prijatá", "Nová pozvánka do projektu", "Jeden z tvojich projektov bol uzavretý", "Kľúč jedného z tvojich projektov sa zmenil"}));
        localeTexts[26] = new LocaleTexts("sl", ListUtils.listOf(new String[]{"Nova prošnja za prijateljstvo", "Tvoja prošnja za prijateljstvo je bila sprejeta", "Novo povabilo v projekt", "Eden od tvojih projektov je bil zaprt", "Ključ enega od tvojih projektov se je spremenil"}));
        localeTexts[27] = new LocaleTexts("sq", ListUtils.listOf(new String[]{"Kërkesë e re miqësie", "Kërkesa jote për miqësi u pranua", "Ftesë e re në një projekt", "Një nga projektet e tua u mbyll", "Çelësi i njërit prej projekteve të tua ndryshoi"}));
        localeTexts[28] = new LocaleTexts("sr", ListUtils.listOf(new String[]{"Novi zahtev za prijateljstvo", "Tvoj zahtev za prijateljstvo je prihvaćen", "Nova pozivnica za projekat", "Jedan od tvojih projekata je zatvoren", "Ključ jednog od tvojih projekata je promenjen"}));
        localeTexts[29] = new LocaleTexts("sv", ListUtils.listOf(new String[]{"Ny vänförfrågan", "Din vänförfrågan har accepterats", "Ny inbjudan till ett projekt", "Ett av dina projekt har stängts", "Nyckeln till ett av dina projekt har ändrats"}));
        localeTexts[30] = new LocaleTexts("tr", ListUtils.listOf(new String[]{"Yeni arkadaşlık isteği", "Arkadaşlık isteğin kabul edildi", "Bir projeye yeni davet", "Projelerinden biri kapatıldı", "Projelerinden birinin anahtarı değişti"}));
        // "uk" fills index 31, the last slot of the array.
        localeTexts[31] = new LocaleTexts("uk", ListUtils.listOf(new String[]{"Новий запит у друзі", "Твій запит у друзі прийнято", "Нове запрошення до проєкту", "Один із твоїх проєктів закрито", "Ключ одного з твоїх проєктів змінився"}));
        // The capacity hint comes from MapUtils.capacityFor with the number of entries about to be
        // inserted.
        LinkedHashMap map = new LinkedHashMap<>(MapUtils.capacityFor(32));
        // Visits the slots in index order, which becomes the map's iteration order.
        for (int i = 0; i < 32; i++) {
            LocaleTexts entry = localeTexts[i];
            // The locale code becomes the key and the text list the value. A repeated locale code
            // would replace the earlier list but keep the earlier insertion position, leaving the
            // map with fewer than 32 entries.
            map.put(entry.locale, entry.texts);
        }
        // The map stays in a local variable until it is fully populated, so the static field is
        // written once with the complete table. Class initialization makes that write visible to
        // any thread that uses the class.
        translationsByLocale = map;
        // Position in this list is the lookup index: "friend_request" is 0 and "key_changed" is 4.
        // So for locale "fr", "key_changed" selects "La clé d'un de vos projets a changé".
        typeKeys = ListUtils.listOf(new String[]{"friend_request", "friend_accepted", "project_invitation", "project_closed", "key_changed"});
    }

}
