/*
 * Holds one establishment's profile: feature flags, a fee in cents, image URLs, address,
 * coordinates, distance, and lists of payment methods, schedules, opening hours and employees. A
 * process-wide current merchant lives in a static slot reached through getInstance and
 * setInstance. Instances pass between Android components through Parcelable, where writeToParcel
 * and the Parcel constructor must handle fields in exactly the same order, and can also go through
 * Java serialization. Identity for equals and hashCode rests on id, name and the two image URLs.
 * Static helpers sort lists in place by distance or name, and read a stored cancellation timeout.
 */
package br.com.quaveren.tokecompre.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Merchant implements Parcelable, Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes data serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2040792263230167597L;

    private String id;
    private String name;
    private boolean isOpen;
    private boolean onlyEvents;
    private boolean hasGames;
    private boolean hasEvents;
    private boolean hasBalcao;
    private boolean onlinePayment;
    private boolean onlyCounter;
    private boolean hasSchedule;
    private boolean hasPizzas;
    private boolean hasMultiuser;
    private boolean hasQRCode;
    
    /**
     * Fee kept as an integer count of cents, so 350 stands for 3.50 in the currency unit and no
     * fractional arithmetic is stored.
     */
    private int taxaCents;
    
    private String logoImagemURL;
    private String imageMobileURL;
    private String imageMobileLowURL;

    // CANCELAMENTO
    private int cancellationTimeout;

    // ENDERECO
    private DeliveryAddress address;

    // TOKEN EXT
    private String ntkToken;
    private String ntkUser;
    private String ntkURLCallback;

    // COORDENADAS
    private Double latitude;
    /**
     * Latitude and longitude are boxed so that null can mean no coordinates; the parcel code
     * writes a presence byte before each of them because writeDouble cannot take null.
     */
    private Double longitude;
    /**
     * Used as the ascending sort key in sortByDistance and carried through the parcel; smaller
     * values sort first.
     */
    private int distance;

    private String cardapioLabel;

    /**
     * Each of the four lists starts empty in both constructors, but a setter or a parcel carrying
     * a null marker can leave it null, so readers must allow for null.
     */
    private List<PaymentMethod> paymentMethods;
    private List<Schedule> schecules;
    private List<OpeningHours> openingHours;
    private List<Employee> employees;

    private boolean isFavorite;
    
    private boolean hasCalendar;

    private int estimatedDeliveryTime;

    private int minimumValue;

    public int getEstimatedDeliveryTime() {
        return estimatedDeliveryTime;
    }

    public void setEstimatedDeliveryTime(int estimatedDeliveryTime) {
        this.estimatedDeliveryTime = estimatedDeliveryTime;
    }

    public int getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(int minimumValue) {
        this.minimumValue = minimumValue;
    }

    /**
     * Shared current merchant for the whole process; it starts null and is filled lazily by
     * getInstance or replaced by setInstance.
     */
    private static Merchant instance = null;

    /**
     * Builds an empty Merchant with empty lists and all flags false on the first call, then
     * returns that same object on every later call until setInstance swaps it.
     */
    public static Merchant getInstance() {
        if (instance == null) {
            instance = new Merchant();
        }

        return instance;
    }

    /**
     * Replaces the object getInstance returns; passing null makes the next getInstance call build
     * a fresh empty merchant.
     */
    public static void setInstance(final Merchant lastMerchant) {
    	Merchant.instance = lastMerchant;
    }

    
    /**
     * Starting the four lists empty lets callers add to a freshly built merchant without a null
     * check.
     */
    public Merchant() {
        paymentMethods = new ArrayList<PaymentMethod>();
        schecules = new ArrayList<Schedule>();
        openingHours = new ArrayList<OpeningHours>();
        employees = new ArrayList<Employee>();
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the isOpen
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * @param pIsOpen
     *            the isOpen to set
     */
    public void setIsOpen(final boolean pIsOpen) {
        this.isOpen = pIsOpen;
    }

    /**
     * @return the onlyEvents
     */
    public boolean getOnlyEvents() {
        return onlyEvents;
    }

    /**
     * @param pOnlyEvents
     *            the onlyEvents to set
     */
    public void setOnlyEvents(final boolean pOnlyEvents) {
        this.onlyEvents = pOnlyEvents;
    }

    public boolean hasOnlinePayment() {
        return onlinePayment;
    }

    public void setOnlinePayment(boolean onlinePayment) {
        this.onlinePayment = onlinePayment;
    }

    public boolean getHasGames() {
        return this.hasGames;
    }

    public void setHasGames(final boolean hasGames) {
        this.hasGames = hasGames;
    }

    public boolean getHasEvents() {
        return hasEvents;
    }

    public void setHasEvents(boolean hasEvents) {
        this.hasEvents = hasEvents;
    }

    /**
     * @return the hasBalcao
     */
    public boolean hasBalcao() {
        return hasBalcao;
    }

    /**
     * @param hasBalcao
     *            the hasBalcao to set
     */
    public void setHasBalcao(boolean hasBalcao) {
        this.hasBalcao = hasBalcao;
    }

    /**
     * @return the schedule
     */
    public boolean hasSchedule() {
        return this.hasSchedule;
    }

    /**
     * @param pSchedule
     *            the schedule to set
     */
    public void setHasSchedule(boolean pSchedule) {
        this.hasSchedule = pSchedule;
    }

    /**
     * @return the hasPizzas
     */
    public boolean hasPizzas() {
        return hasPizzas;
    }

    /**
     * @param hasPizzas
     *            the hasPizzas to set
     */
    public void setHasPizzas(boolean hasPizzas) {
        this.hasPizzas = hasPizzas;
    }

    public boolean hasMultiuser() {
        return hasMultiuser;
    }

    public void setHasMultiuser(boolean hasMultiuser) {
        this.hasMultiuser = hasMultiuser;
    }

    public boolean hasQRCode() {
        return hasQRCode;
    }

    public void setHasQRCode(boolean hasQRCode) {
        this.hasQRCode = hasQRCode;
    }

    /**
     * @return the logoImagemURL
     */
    public String getLogoImagemURL() {
        return logoImagemURL;
    }

    /**
     * @param logoImagemURL
     *            the logoImagemURL to set
     */
    public void setLogoImagemURL(String logoImagemURL) {
        this.logoImagemURL = logoImagemURL;
    }

    /**
     * @return the imageMobileURL
     */
    public String getImageMobileURL() {
        return imageMobileURL;
    }

    /**
     * @param imageMobileURL
     *            the imageMobileURL to set
     */
    public void setImageMobileURL(final String imageMobileURL) {
        this.imageMobileURL = imageMobileURL;
    }

    public String getImageMobileLowURL() {
        return imageMobileLowURL;
    }

    public void setImageMobileLowURL(final String imageMobileLowURL) {
    	
        // The argument must be non-null because replace is called on it. Each "/mobile_high_"
        // segment is rewritten to "/mobile_high_3g_", so ".../mobile_high_a.png" is stored as
        // ".../mobile_high_3g_a.png", and a URL without that segment is stored unchanged. Passing
        // an already rewritten URL adds "3g_" again. The Parcel constructor assigns the field
        // directly, so the stored form survives a parcel round trip without being rewritten a
        // second time.
        this.imageMobileLowURL = imageMobileLowURL.replace("/mobile_high_", "/mobile_high_3g_");
    }
    
    /**
     * get Taxa em centavos
     **/
    public int getTaxaCents() {
        return taxaCents;
    }

    /**
     * set Taxa em centavos
     * param taxaCents
     **/
    public void setTaxaCents(int taxaCents) {
        this.taxaCents = taxaCents;
    }
    
    
    /**
     * @return the cancellationTimeout
     */
    public int getCancellationTimeout() {
        return cancellationTimeout;
    }

    /**
     * @param cancellationTimeout
     *            the cancellationTimeout to set
     */
    public void setCancellationTimeout(int cancellationTimeout) {
        this.cancellationTimeout = cancellationTimeout;
    }

    /**
     * @return the openingHours
     */
    public List<OpeningHours> getOpeningHours() {
        return openingHours;
    }

    /**
     * @param openingHours
     *            the openingHours to set
     */
    public void setOpeningHours(List<OpeningHours> openingHours) {
        this.openingHours = openingHours;
    }

    /**
     * @return the address
     */
    public DeliveryAddress getAddress() {
        return address;
    }

    /**
     * @param address
     *            the address to set
     */
    public void setAddress(DeliveryAddress address) {
        this.address = address;
    }

    /**
     * @return the paymentMethods
     */
    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /**
     * @param paymentMethods
     *            the paymentMethods to set
     */
    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    /**
     * @return the schecules
     */
    public List<Schedule> getSchecules() {
        return schecules;
    }

    /**
     * @param schecules
     *            the schecules to set
     */
    public void setSchecules(List<Schedule> schecules) {
        this.schecules = schecules;
    }

    public String getNtkToken() {
        return ntkToken;
    }

    public void setNtkToken(String ntkToken) {
        this.ntkToken = ntkToken;
    }

    public String getNtkUser() {
        return ntkUser;
    }

    public void setNtkUser(String ntkUser) {
        this.ntkUser = ntkUser;
    }

    public String getNtkURLCallback() {
        return ntkURLCallback;
    }

    public void setNtkURLCallback(String ntkURLCallback) {
        this.ntkURLCallback = ntkURLCallback;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getCardapioLabel() {
        return cardapioLabel;
    }

    public void setCardapioLabel(String cardapioLabel) {
        this.cardapioLabel = cardapioLabel;
    }
    
    public static long getCancellationTimeOutFromSharedPref(final Context context){
    	SharedPreferences prefs = context.getSharedPreferences("merchant", Context.MODE_PRIVATE);
		// Reads the int saved under "cancellation_timeout" in the private "merchant" preferences
		// and multiplies it by 1000; a stored 30 returns 30000, and a missing key returns 0.
		return prefs.getInt("cancellation_timeout", 0) * 1000;
    }

    /**
     * @return the latitude
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * @param latitude
     *            the latitude to set
     */
    public void setLatitude(final Double latitude) {
        this.latitude = latitude;
    }

    /**
     * @return the longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude
     *            the longitude to set
     */
    public void setLongitude(final Double longitude) {
        this.longitude = longitude;
    }

    /**
     * @return the distance
     */
    public int getDistance() {
        return distance;
    }

    /**
     * @param distance
     *            the distance to set
     */
    public void setDistance(final int distance) {
        this.distance = distance;
    }

    /**
     * @return the onlyCounter
     */
    public boolean getOnlyCounter() {
        return onlyCounter;
    }

    /**
     * @param onlyCounter
     *            the onlyCounter to set
     */
    public void setOnlyCounter(boolean onlyCounter) {
        this.onlyCounter = onlyCounter;
    }

	/**
	 * @return the funcionarios
	 */
	public List<Employee> getEmployees() {
		return employees;
	}

	/**
	 * @param employees the funcionarios to set
	 */
	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}
	
	public boolean hasCalendar() {
		return hasCalendar;
	}
	
	public void setCalendar(boolean calendar) {
		this.hasCalendar = calendar;
	}
    /**
     * Metodo para implementacao da interface parcelable.
     */
    public int describeContents() {
        // Zero tells the platform that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Metodo para implementacao da interface parcelable.
     */
    public void writeToParcel(final Parcel out, final int flags) {
        // The write order is a contract with the Parcel constructor. Every value written here must
        // be read back there at the same position and with the same type, so a new field has to go
        // at the same point in both methods. The flag order differs from the field declarations,
        // with hasGames after hasPizzas, and must stay matched. Each boolean is one byte: 1 for
        // true and 0 for false.
        out.writeString(this.id);
        out.writeString(this.name);
        out.writeByte((byte) (this.isOpen ? 1 : 0));
        out.writeByte((byte) (this.onlyEvents ? 1 : 0));
        out.writeByte((byte) (this.onlinePayment ? 1 : 0));
        out.writeByte((byte) (this.hasEvents ? 1 : 0));
        out.writeByte((byte) (this.hasBalcao ? 1 : 0));
        out.writeByte((byte) (this.onlyCounter ? 1 : 0));
        out.writeByte((byte) (this.hasSchedule ? 1 : 0));
        out.writeByte((byte) (this.hasPizzas ? 1 : 0));
        out.writeByte((byte) (this.hasGames ? 1 : 0));
        out.writeByte((byte) (this.hasMultiuser ? 1 : 0));
        out.writeByte((byte) (this.hasQRCode ? 1 : 0));
        out.writeString(this.logoImagemURL);
        out.writeString(this.imageMobileURL);
        out.writeString(this.imageMobileLowURL);
        out.writeInt(this.cancellationTimeout);
        out.writeInt(this.taxaCents);
        // writeValue records the value's type along with its data, so address may be null; it is
        // read back with readValue.
        out.writeValue(this.address);
        // Each list is preceded by a marker byte. A 0 means a null list with nothing after it, and
        // a 1 is followed by the list. An empty list is written as 1 plus an empty list, so null
        // and empty stay distinct across the parcel.
        if (this.paymentMethods == null){
        	out.writeByte((byte) 0);
        }
        else{
        	out.writeByte((byte) 1);
        	out.writeList(this.paymentMethods);
        }
        if (this.schecules == null){
        	out.writeByte((byte) 0);
        }
        else{
        	out.writeByte((byte) 1);
        	out.writeList(this.schecules);
        }
        if (this.openingHours == null){
        	out.writeByte((byte) 0);
        }
        else{
        	out.writeByte((byte) 1);
        	out.writeList(this.openingHours);
        }
        if (this.employees == null){
        	out.writeByte((byte) 0);
        }
        else{
        	out.writeByte((byte) 1);
        	out.writeList(this.employees);
        }
        

        out.writeString(this.ntkToken);
        out.writeString(this.ntkUser);
        out.writeString(this.ntkURLCallback);

        out.writeByte((byte) (this.isFavorite ? 1 : 0));

        out.writeString(this.cardapioLabel);
        
        // The boxed coordinates use the same marker scheme: a 0 alone for null, or a 1 followed by
        // the double.
        if (this.latitude == null){
        	out.writeByte((byte) 0);
        }
        else{
        	out.writeByte((byte) 1);
        	out.writeDouble(this.latitude);
        }
        if (this.longitude == null){
        	out.writeByte((byte) 0);
        }
        else{
        	out.writeByte((byte) 1);
        	out.writeDouble(this.longitude);
        }
        out.writeInt(this.distance);
        out.writeInt(this.estimatedDeliveryTime);
        out.writeInt(this.minimumValue);
        // This is the last value written, so it must stay the last value read in the Parcel
        // constructor.
        out.writeByte((byte) (hasCalendar() ? 1 : 0));
    }

    /**
     * Required by Parcelable; the platform calls it to rebuild a single merchant or an array of
     * merchants from a parcel.
     */
    public static final Parcelable.Creator<Merchant> CREATOR = new Parcelable.Creator<Merchant>() {

        public Merchant createFromParcel(final Parcel in) {
            return new Merchant(in);
        }

        public Merchant[] newArray(final int size) {
            return new Merchant[size];
        }
    };

    /**
     * Mirrors writeToParcel value by value in the same order. A mismatch shifts every later read
     * and corrupts the rest of the object without raising an error.
     */
    protected Merchant(final Parcel in) {
    	paymentMethods = new ArrayList<PaymentMethod>();
        schecules = new ArrayList<Schedule>();
        openingHours = new ArrayList<OpeningHours>();
        employees = new ArrayList<Employee>();
    	
        this.id = in.readString();
        this.name = in.readString();
        // Any nonzero byte counts as true, which matches the 1 written for true.
        this.isOpen = (in.readByte() != 0);
        this.onlyEvents = (in.readByte() != 0);
        this.onlinePayment = (in.readByte() != 0);
        this.hasEvents = (in.readByte() != 0);
        this.hasBalcao = (in.readByte() != 0);
        this.onlyCounter = (in.readByte() != 0);
        this.hasSchedule = (in.readByte() != 0);
        this.hasPizzas = (in.readByte() != 0);
        this.hasGames = (in.readByte() != 0);
        this.hasMultiuser = (in.readByte() != 0);
        this.hasQRCode = (in.readByte() != 0);
        this.logoImagemURL = in.readString();
        this.imageMobileURL = in.readString();
        this.imageMobileLowURL = in.readString();
        this.cancellationTimeout = in.readInt();
        this.taxaCents = in.readInt();
        // The DeliveryAddress class loader is passed so that readValue can resolve the address
        // type that writeValue recorded.
        this.address = (DeliveryAddress) in.readValue(DeliveryAddress.class.getClassLoader());
        // A marker of 1 means a list follows, and it is read into a new ArrayList using the
        // element class's loader. Any other value sets the field to null, replacing the empty list
        // created above.
        if (in.readByte() == 0x01) {
            paymentMethods = new ArrayList<PaymentMethod>();
            in.readList(paymentMethods, PaymentMethod.class.getClassLoader());
        } else {
            paymentMethods = null;
        }
        if (in.readByte() == 0x01) {
            schecules = new ArrayList<Schedule>();
            in.readList(schecules, Schedule.class.getClassLoader());
        } else {
            schecules = null;
        }
        if (in.readByte() == 0x01) {
            openingHours = new ArrayList<OpeningHours>();
            in.readList(openingHours, OpeningHours.class.getClassLoader());
        } else {
            openingHours = null;
        }
        if (in.readByte() == 0x01) {
            employees = new ArrayList<Employee>();
            in.readList(employees, Employee.class.getClassLoader());
        } else {
        	employees = null;
        }

        // These strings come after the four list blocks, matching the position at which they were
        // written.
        this.ntkToken = in.readString();
        this.ntkUser = in.readString();
        this.ntkURLCallback = in.readString();

        this.isFavorite = (in.readByte() != 0);

        this.cardapioLabel = in.readString();
        
        // A 0 marker yields null and consumes no double; otherwise the next value read is the
        // coordinate.
        this.latitude = (in.readByte() == 0) ? null : in.readDouble();
        this.longitude = (in.readByte() == 0) ? null : in.readDouble();
        this.distance = in.readInt();
        this.estimatedDeliveryTime = in.readInt();
        this.minimumValue = in.readInt();
        this.hasCalendar = (in.readByte() != 0);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses only id, imageMobileURL, logoImagemURL and name, the same four fields that equals
        // compares, so equal merchants always hash alike; a null field contributes 0. Flags, lists
        // and coordinates affect neither method.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.imageMobileURL == null) ? 0 : this.imageMobileURL.hashCode());
        result = prime * result + ((this.logoImagemURL == null) ? 0 : this.logoImagemURL.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        // Two merchants are equal when they have the same class and match on id, imageMobileURL,
        // logoImagemURL and name, where null matches only null. For example, the same id with a
        // different name compares unequal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Merchant other = (Merchant) obj;
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.imageMobileURL == null) {
            if (other.imageMobileURL != null) {
                return false;
            }
        } else if (!this.imageMobileURL.equals(other.imageMobileURL)) {
            return false;
        }
        if (this.logoImagemURL == null) {
            if (other.logoImagemURL != null) {
                return false;
            }
        } else if (!this.logoImagemURL.equals(other.logoImagemURL)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        return true;
    }

    /**
     * Ordenar lista de estabelecimentos com base na distancia (mais proximo no topo)
     */
    public static ArrayList<Merchant> sortByDistance(final ArrayList<Merchant> merchantList) {
        // Sorts the given list in place and returns that same list object. Distances 500, 120 and
        // 300 become 120, 300 and 500. Ties return 0 and, because Collections.sort is stable, keep
        // their input order.
        Collections.sort(merchantList, new Comparator<Merchant>() {
            public int compare(final Merchant o1, final Merchant o2) {
                int result = 0;
                if (o1.getDistance() < o2.getDistance()) {
                    result = -1;
                } else if (o1.getDistance() > o2.getDistance()) {
                    result = 1;
                }
                return result;
            }
        });

        return merchantList;
    }

    /**
     * Ordenar lista de estabelecimentos com base no Nome
     */
    public static ArrayList<Merchant> sortByName(final ArrayList<Merchant> merchantList) {
        Collections.sort(merchantList, new Comparator<Merchant>() {
            public int compare(final Merchant o1, final Merchant o2) {
                // String.compareTo orders by UTF-16 code unit and is case-sensitive, so "Zeca"
                // sorts before "ana". Every merchant's name must be non-null, or the sort throws
                // NullPointerException. The list is sorted in place and the same object is
                // returned.
                return o1.getName().compareTo(o2.getName());

            }
        });

        return merchantList;
    }
}
